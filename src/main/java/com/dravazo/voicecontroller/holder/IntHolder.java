/*
 * A mutable box around one int count, set by the constructor and replaceable through setCount.
 */
package com.dravazo.voicecontroller.holder;

public class IntHolder {
	private int count;

	public IntHolder(int count) {
		super();
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
