/* Stand-in for the host IDE platform: how a tool window is shown. */
package com.intellij.openapi.wm;

public enum ToolWindowType {
  DOCKED, FLOATING, SLIDING, WINDOWED
}
