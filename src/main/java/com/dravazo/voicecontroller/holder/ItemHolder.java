package com.dravazo.voicecontroller.holder;

/**
 * Mutable box for one scrollable page (HeaderScrollHelper.ScrollableContainer), which may be null.
 */
public class ItemHolder {
	com.lzy.widget.HeaderScrollHelper.ScrollableContainer item;

	public ItemHolder(com.lzy.widget.HeaderScrollHelper.ScrollableContainer item) {
		super();
		this.item = item;
	}

	public com.lzy.widget.HeaderScrollHelper.ScrollableContainer getItem() {
		return item;
	}

	public void setItem(com.lzy.widget.HeaderScrollHelper.ScrollableContainer item) {
		this.item = item;
	}
}
