/*
 * The kind of ad event that AdStat reports: a click or a show.
 */
package co.jaldera.unlock.ld624761.ad;

public enum AdType {
	CLICK, SHOW
}
