/* Stand-in for the host IDE platform: string helpers. */
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  public static boolean isEmptyOrSpaces(String text) {
    return text == null || text.isBlank();
  }

  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = Math.max(0, maxLength - suffixLength - 1);
    return text.substring(0, prefixLength) + "\u2026" + text.substring(text.length() - suffixLength);
  }
}
