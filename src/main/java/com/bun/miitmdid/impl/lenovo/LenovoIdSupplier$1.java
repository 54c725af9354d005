/*
 * Copies one result object into the supplier: support from c(), oaid from a(), vaid from d(), aaid
 * from e(), with null IDs stored as empty strings, then calls notifyFinished.
 */
package com.bun.miitmdid.impl.lenovo;

import com.e.b.b;

public class LenovoIdSupplier$1 implements b.a<String> {
  public final LenovoIdSupplier supplier;
  public LenovoIdSupplier$1(LenovoIdSupplier _supplier) { supplier = _supplier;}

  @Override
  public void a(String token, b result) {
    // Support is set first, even when every ID comes back null.
    LenovoIdSupplier.setSupported(supplier, result.c());
    String oaid = result.a();
    String vaid = result.d();
    String aaid = result.e();
    LenovoIdSupplier.setOaid(supplier, oaid == null ? "" : oaid);
    LenovoIdSupplier.setVaid(supplier, vaid == null ? "" : vaid);
    LenovoIdSupplier.setAaid(supplier, aaid == null ? "" : aaid);
    supplier.notifyFinished();
  }
}
