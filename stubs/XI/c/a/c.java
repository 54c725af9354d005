/*
 * Stand-in for the MSA OAID SDK's Freeme ID client type under its shipped (obfuscated) name
 * (not served): XI.c.a.c.
 */
package XI.c.a;

public interface c {
}
