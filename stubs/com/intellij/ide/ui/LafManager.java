/* Stand-in for the host IDE platform: the look-and-feel manager, the source of look-and-feel change events. */
package com.intellij.ide.ui;

public abstract class LafManager {
}
