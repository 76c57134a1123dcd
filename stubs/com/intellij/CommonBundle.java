/* Stand-in for the host IDE platform: the common messages; a key is given back as its own text. */
package com.intellij;

import java.text.MessageFormat;

public final class CommonBundle {
  private CommonBundle() {
  }

  public static String message(String key, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
