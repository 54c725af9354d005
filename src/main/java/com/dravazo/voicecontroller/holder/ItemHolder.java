package com.dravazo.voicecontroller.holder;

/**
 * Mutable box for one item of type a, which may be null.
 */
public class ItemHolder {
	com.lzy.widget.b.a item;

	public ItemHolder(com.lzy.widget.b.a item) {
		super();
		this.item = item;
	}

	public com.lzy.widget.b.a getItem() {
		return item;
	}

	public void setItem(com.lzy.widget.b.a item) {
		this.item = item;
	}
}
