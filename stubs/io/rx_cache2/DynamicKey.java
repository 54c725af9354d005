/*
 * Stand-in for RxCache (io.rx_cache2, not served): the key that keeps one cached record per value
 * (e.g. per type code) for the same provider method.
 */
package io.rx_cache2;

public class DynamicKey {
    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
