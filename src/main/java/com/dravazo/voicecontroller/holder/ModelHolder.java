package com.dravazo.voicecontroller.holder;

/**
 * Mutable box for one scrollable page (HeaderScrollHelper.ScrollableContainer), which may be null.
 */
public class ModelHolder {
	com.lzy.widget.HeaderScrollHelper.ScrollableContainer model;

	public ModelHolder(com.lzy.widget.HeaderScrollHelper.ScrollableContainer model) {
		super();
		this.model = model;
	}

	public com.lzy.widget.HeaderScrollHelper.ScrollableContainer getModel() {
		return model;
	}

	public void setModel(com.lzy.widget.HeaderScrollHelper.ScrollableContainer model) {
		this.model = model;
	}
}
