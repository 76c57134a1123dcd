/* Stand-in for the host IDE platform: a view that can show and select a file. */
package com.intellij.ide;

public interface SelectInTarget {
  String getToolWindowId();
}
