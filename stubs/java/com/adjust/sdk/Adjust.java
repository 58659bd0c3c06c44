package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust attribution SDK, which no registry here serves: it keeps and prints what
 * it is told, and sends nothing anywhere.
 */
public class Adjust {
	/** Every event tracked since the process started, oldest first. */
	public static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();
	private static AdjustConfig config;

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
		System.out.println("[Adjust stand-in] onCreate " + adjustConfig);
	}

	public static void onResume() {
		System.out.println("[Adjust stand-in] onResume " + config);
	}

	public static void onPause() {
		System.out.println("[Adjust stand-in] onPause " + config);
	}

	public static void trackEvent(AdjustEvent event) {
		trackedEvents.add(event);
		System.out.println("[Adjust stand-in] trackEvent " + event);
	}
}
