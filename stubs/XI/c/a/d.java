/*
 * Stand-in for the MSA OAID SDK's Freeme connection listener under its shipped (obfuscated) name
 * (not served): XI.c.a.d, told whether the ID service is there.
 */
package XI.c.a;

public interface d {
    void a(boolean supported);
}
