package brasaria.android.callback;

/**
 * Answers of the spreads interface (share, friends, account closing), by type.
 */
public interface Brasaria_SpreadsCallBack {
	void Brasaria_Spreads(String type, String... obj);
}
