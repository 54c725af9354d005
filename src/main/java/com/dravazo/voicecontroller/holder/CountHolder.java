/*
 * A mutable box around one int level, set by the constructor and replaceable through setLevel.
 */
package com.dravazo.voicecontroller.holder;

public class CountHolder {
	private int level;

	public CountHolder(int level) {
		super();
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
