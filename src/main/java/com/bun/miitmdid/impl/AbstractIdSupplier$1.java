/*
 * Runnable bound to one supplier whose run method calls that supplier's loadId, so loading can be
 * handed to any thread or executor.
 */
package com.bun.miitmdid.impl;

public class AbstractIdSupplier$1 implements Runnable {
  public final AbstractIdSupplier supplier;
  public AbstractIdSupplier$1(AbstractIdSupplier _supplier) {
    supplier = _supplier;
  }

  @Override
  public void run() {
    supplier.loadId();
  }

}
