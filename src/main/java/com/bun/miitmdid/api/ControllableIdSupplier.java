package com.bun.miitmdid.api;

/**
 * Controllable IdSupplier, call start() to load ID
 */
public interface ControllableIdSupplier extends IdSupplier {
    /**
     * Register IdCallback linstener
     * @param callback IdCallback
     */
    void registerListener(IdCallback callback);

    /**
     * If the fetch is supported
     * @return is vendor SDK supported
     */
    boolean isSupported();

    /**
     * Call to start loading ID from vendor SDK
     */
    void start();
}
