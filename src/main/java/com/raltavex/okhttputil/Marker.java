/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package com.raltavex.okhttputil;

public final class Marker {
}
