/*
 * Declares an empty class with no fields or methods.
 */
package com.dravazo.voicecontroller.utils;

public class Placeholder {

}
