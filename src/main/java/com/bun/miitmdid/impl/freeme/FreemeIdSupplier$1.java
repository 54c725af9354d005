/*
 * Callback for client c: when its argument is true and the client's a() returns true, it marks the
 * supplier supported, reads oaid, vaid and aaid through the client's b field, stores each with
 * null turned into an empty string, then calls notifyFinished. When the argument is true, it ends
 * by unbinding whenever b is non-null, whatever a() returned; when false, it does nothing.
 */
package com.bun.miitmdid.impl.freeme;

import XI.c.a.c;
import XI.c.a.d;

import android.os.RemoteException;

public class FreemeIdSupplier$1 implements d {
  public final FreemeIdSupplier supplier;
  public final c client;
  public FreemeIdSupplier$1(FreemeIdSupplier _supplier, c _client) { supplier = _supplier; client = _client;}

  @Override
  public void a(boolean supported) {
    // Stays null unless the aaid call below succeeds.
    String aaid = null;
    if (supported) {
      // The client is cast to XI.c.a.a at each use, so any other c implementation throws
      // ClassCastException.
      if (((XI.c.a.a) client).a()) {
        FreemeIdSupplier.setSupported(supplier, true);
        // read the IDs straight from the bound service
        XI.c.b.a oaidService = ((XI.c.a.a) client).b;
        String oaid;
        // A null service and a RemoteException both leave oaid null.
        if (oaidService != null) {
          try {
            oaid = oaidService.b();
          } catch (RemoteException e) {
            e.printStackTrace();
            oaid = null;
          }
        } else {
          oaid = null;
        }
        FreemeIdSupplier.getPackageName(supplier);
        XI.c.b.a vaidService = ((XI.c.a.a) client).b;
        String vaid;
        if (vaidService != null) {
          try {
            vaid = vaidService.c();
          } catch (RemoteException e) {
            e.printStackTrace();
            vaid = null;
          }
        } else {
          vaid = null;
        }
        String packageName = FreemeIdSupplier.getPackageName(supplier);
        XI.c.a.a aaidClient = (XI.c.a.a) client;
        if (aaidClient.b != null) {
          try {
            String supplierMessage = "getAAID idsSupplier:" + aaidClient.b;
            String packageMessage = "getAAID pkgname:" + packageName;
            // The aaid call takes the package name read from the supplier just above.
            aaid = aaidClient.b.a(packageName);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
        // Null IDs become empty strings, so this path never stores null.
        FreemeIdSupplier.setOaid(supplier, oaid == null ? "" : oaid);
        FreemeIdSupplier.setVaid(supplier, vaid == null ? "" : vaid);
        FreemeIdSupplier.setAaid(supplier, aaid == null ? "" : aaid);
        // Runs only after all three setters, and only on the a() true path.
        supplier.notifyFinished();
      }
      // release the service binding
      XI.c.a.a boundClient = (XI.c.a.a) client;
      // Skipped when b is null; otherwise unbinds using the client's a_4 and d fields.
      if (boundClient.b != null) {
        boundClient.a_4.unbindService(boundClient.d);
      }
    }
  }
}
