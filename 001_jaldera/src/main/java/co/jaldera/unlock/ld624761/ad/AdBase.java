/*
 * An empty abstract base type with no members; AdStat extends it.
 */
package co.jaldera.unlock.ld624761.ad;

public abstract class AdBase {
}
