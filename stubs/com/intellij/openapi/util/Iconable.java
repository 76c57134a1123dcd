/* Stand-in for the host IDE platform: an object with an icon. */
package com.intellij.openapi.util;

import javax.swing.Icon;

public interface Iconable {
  Icon getIcon(int flags);
}
