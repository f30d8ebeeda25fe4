/*
 * Converts a nullable Boolean or Float to its primitive type, returning defaultVal when the value
 * is null.
 */
package com.zalrinex.core.util;

public class Unbox
{
  public static boolean unbox(Boolean val, boolean defaultVal)
  {
    return val == null ? defaultVal : val;
  }

  public static float unbox(Float val, float defaultVal)
  {
    return val == null ? defaultVal : val;
  }
}
