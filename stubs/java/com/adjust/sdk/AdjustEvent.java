package com.adjust.sdk;

/**
 * Stand-in for Adjust's event (see Adjust): an event token and an optional revenue.
 */
public class AdjustEvent {
	private String eventToken;
	private String revenue = "";

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = " " + revenue + " " + currency;
	}

	@Override
	public String toString() {
		return "AdjustEvent{" + eventToken + revenue + "}";
	}
}
