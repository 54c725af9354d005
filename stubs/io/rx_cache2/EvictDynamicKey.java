/*
 * Stand-in for RxCache (io.rx_cache2, not served): when true, the cached record of the call's
 * DynamicKey is dropped and the data is loaded again.
 */
package io.rx_cache2;

public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
