/*
 * Stand-in for the MSA OAID SDK's Lenovo/ZUI ID client under its shipped (obfuscated) name
 * (not served): com.e.b.b. A device service: this device has none, so c() (supported) is false,
 * and the ids a() OAID, d() VAID, e() AAID are null.
 */
package com.e.b;

public class b {

    public interface a<T> {
        void a(T token, b result);
    }

    public b() {
    }

    public boolean c() {
        return false;
    }

    public String a() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }
}
