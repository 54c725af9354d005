/*
 * An UnsupportedOperationException whose message names the given class, by its full name, as one
 * that cannot be instantiated.
 */
package com.dravazo.voicecontroller.utils;

/**
 * Cannot create exception.
 */
public final class CannotCreateException extends UnsupportedOperationException {
    public CannotCreateException(final Class clazz) {
        super("You can't instantiate " + clazz.getName() + " !");
    }
}
