/* Stand-in for the host IDE platform: the tabbed pane of the editor area. */
package com.intellij.ui.tabs.impl;

public class JBEditorTabs extends JBTabsImpl {
}
