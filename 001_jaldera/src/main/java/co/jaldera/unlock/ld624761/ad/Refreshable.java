/*
 * The callback through which AdManager asks an ad view to rebuild; FragAD implements it by
 * reloading from the database.
 */
package co.jaldera.unlock.ld624761.ad;

public interface Refreshable {
	void refresh();
}
