/* Stand-in for the host IDE platform: when the selection of a tree is lost by a removed node, selects its nearest remaining parent. */
package com.intellij.ui.tree;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class RestoreSelectionListener implements TreeSelectionListener {
  @Override
  public void valueChanged(TreeSelectionEvent event) {
    if (!(event.getSource() instanceof JTree tree)) return;
    TreePath old = event.getOldLeadSelectionPath();
    if (old == null || tree.getSelectionCount() > 0) return;
    SwingUtilities.invokeLater(() -> {
      if (tree.getSelectionCount() > 0) return;
      for (TreePath path = old.getParentPath(); path != null; path = path.getParentPath()) {
        if (tree.getRowForPath(path) >= 0) {
          tree.setSelectionPath(path);
          return;
        }
      }
    });
  }
}
