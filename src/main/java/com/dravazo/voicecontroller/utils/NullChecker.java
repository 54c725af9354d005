package com.dravazo.voicecontroller.utils;

/**
 * Argument checks for constructors: a null reference fails at once with a NullPointerException
 * instead of later at first use.
 */
public class NullChecker {

    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T requireNonNullWithMessage(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
