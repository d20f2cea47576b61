/*
 * Empty common supertype that NoneResult and TextResult extend.
 */
package co.jaldera.unlock.app.model;

public abstract class BaseResult {}
