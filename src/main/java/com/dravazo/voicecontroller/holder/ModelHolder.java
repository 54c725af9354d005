package com.dravazo.voicecontroller.holder;

/**
 * Mutable box for one model of type a, which may be null.
 */
public class ModelHolder {
	com.lzy.widget.b.a model;

	public ModelHolder(com.lzy.widget.b.a model) {
		super();
		this.model = model;
	}

	public com.lzy.widget.b.a getModel() {
		return model;
	}

	public void setModel(com.lzy.widget.b.a model) {
		this.model = model;
	}
}
