/*
 * Result that carries no data, for cases where nothing is returned.
 */
package co.jaldera.unlock.app.model;

public final class NoneResult extends BaseResult {}
