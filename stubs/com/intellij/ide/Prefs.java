/* Stand-in for the host IDE platform: the application preferences, kept in memory for this run. */
package com.intellij.ide;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Prefs {
  private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

  private Prefs() {
  }

  public static String get(String key, String defaultValue) {
    Object value = VALUES.get(key);
    return value instanceof String ? (String)value : defaultValue;
  }

  public static void put(String key, String value) {
    if (value == null) VALUES.remove(key);
    else VALUES.put(key, value);
  }

  public static long getLong(String key, long defaultValue) {
    Object value = VALUES.get(key);
    return value instanceof Long ? (Long)value : defaultValue;
  }

  public static void putLong(String key, long value) {
    VALUES.put(key, value);
  }

  public static byte[] getByteArray(String key, byte[] defaultValue) {
    Object value = VALUES.get(key);
    return value instanceof byte[] ? ((byte[])value).clone() : defaultValue;
  }

  public static void remove(String key) {
    VALUES.remove(key);
  }
}
