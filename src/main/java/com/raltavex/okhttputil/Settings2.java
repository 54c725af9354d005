/*
 * Holds one public mutable static flag, enabled, which starts as true.
 */
package com.raltavex.okhttputil;

public class Settings2 {
    public static boolean enabled = true;
}
