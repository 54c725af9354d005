/*
 * A mutable box for one String value, which may be null and can be replaced later.
 */
package com.dravazo.voicecontroller.holder;

public class StringHolder {
	private String value;

	public StringHolder(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
