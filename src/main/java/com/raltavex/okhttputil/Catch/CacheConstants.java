/*
 * Holds string constants written as name:value pairs: two cache flags and five Cache-Control
 * directives, all public static final fields for use elsewhere.
 */
package com.raltavex.okhttputil.Catch;

public class CacheConstants {
  public final static String cacheEnabled = "cache:true";
  public final static String cacheFirst = "cache:cache_first";

  public final static String controlMaxAge = "Cache-Control:max-age=xxx";
  public final static String controlNoStore = "Cache-Control:no-store";
  public final static String controlPrivate = "Cache-Control:private";
  public final static String controlPublic = "Cache-Control:public";
  public final static String controlNoCache = "Cache-Control:no-cache";
}
