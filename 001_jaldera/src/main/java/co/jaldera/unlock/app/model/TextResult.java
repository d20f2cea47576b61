/*
 * Result holding one key/value string pair in public, mutable fields.
 */
package co.jaldera.unlock.app.model;

public final class TextResult extends BaseResult {
	
	public String key;
	public String value;
	
	public TextResult(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

}
