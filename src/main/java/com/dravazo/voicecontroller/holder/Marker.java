/*
 * A class whose only method, execute, does nothing and returns at once.
 */
package com.dravazo.voicecontroller.holder;

public class Marker {
	public void execute() {
	}
}
