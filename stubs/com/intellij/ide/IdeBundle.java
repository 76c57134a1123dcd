/* Stand-in for the host IDE platform: the IDE message bundle; the stand-in returns the key, with the parameters after it. */
package com.intellij.ide;

public final class IdeBundle {
  private IdeBundle() {
  }

  public static String message(String key, Object... params) {
    if (params.length == 0) return key;
    StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(' ').append(param);
    return text.toString();
  }
}
