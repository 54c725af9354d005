/*
 * Declares a single-method contract that hands back one identifier string.
 */
package com.bun.miitmdid.api;

public interface IdProvider {
    String getId();
}
