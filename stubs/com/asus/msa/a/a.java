/*
 * Stand-in for the MSA OAID SDK's Asus ID service interface under its shipped (obfuscated) name
 * (not served): com.asus.msa.a.a. No device service exists here, so nothing implements it.
 */
package com.asus.msa.a;

import android.os.IInterface;

public interface a extends IInterface {
}
