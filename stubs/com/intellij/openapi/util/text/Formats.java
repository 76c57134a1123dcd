/* Stand-in for the host IDE platform: human-readable formatting of durations. */
package com.intellij.openapi.util.text;

import java.time.Duration;

public final class Formats {
  private Formats() {
  }

  public static String formatDuration(long millis) {
    if (millis < 1000) return millis + " ms";
    StringBuilder result = new StringBuilder();
    long seconds = millis / 1000;
    long[] units = {86400, 3600, 60, 1};
    String[] names = {"d", "h", "m", "s"};
    for (int i = 0; i < units.length; i++) {
      long count = seconds / units[i];
      seconds %= units[i];
      if (count > 0) {
        if (result.length() > 0) result.append(' ');
        result.append(count).append(' ').append(names[i]);
      }
    }
    long rest = millis % 1000;
    if (rest > 0 && millis < 60_000) result.append(' ').append(rest).append(" ms");
    return result.toString();
  }

  public static String formatDuration(Duration duration) {
    return formatDuration(duration.toMillis());
  }
}
