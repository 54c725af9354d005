/*
 * Stand-in for the MSA OAID SDK's Freeme ID service interface under its shipped (obfuscated) name
 * (not served): XI.c.b.a. b() OAID, c() VAID, a(package) AAID. No device service exists here,
 * so nothing implements it.
 */
package XI.c.b;

import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {
    String b() throws RemoteException;

    String c() throws RemoteException;

    String a(String packageName) throws RemoteException;
}
