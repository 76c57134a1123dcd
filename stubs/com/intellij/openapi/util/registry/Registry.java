/* Stand-in for the host IDE platform: registry of tuning keys. A key's value is read from the system property of the same name. */
package com.intellij.openapi.util.registry;

public final class Registry {
  private Registry() {
  }

  public static boolean is(String key) {
    return Boolean.parseBoolean(System.getProperty(key));
  }

  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  private static final java.util.Map<String, RegistryValue> values = new java.util.concurrent.ConcurrentHashMap<>();

  public static RegistryValue get(String key) {
    return values.computeIfAbsent(key, RegistryValue::new);
  }

  public static String stringValue(String key) {
    return System.getProperty(key, "");
  }

  public static int intValue(String key, int defaultValue) {
    try {
      return Integer.parseInt(System.getProperty(key, String.valueOf(defaultValue)).trim());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static int intValue(String key, int defaultValue, int minValue, int maxValue) {
    return Math.max(minValue, Math.min(maxValue, intValue(key, defaultValue)));
  }
}
