/*
 * Stand-in for the MSA OAID SDK's Asus service listener under its shipped (obfuscated) name
 * (not served): com.asus.msa.sdid.b. a() = service unavailable, a(service) = service connected.
 */
package com.asus.msa.sdid;

import android.os.IInterface;

public interface b extends IInterface {
    void a();

    void a(com.asus.msa.a.a service);
}
