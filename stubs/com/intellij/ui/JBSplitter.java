/* Stand-in for the host IDE platform: a panel split in two. */
package com.intellij.ui;

import javax.swing.JSplitPane;

public class JBSplitter extends JSplitPane {
}
