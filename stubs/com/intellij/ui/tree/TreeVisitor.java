/* Stand-in for the host IDE platform: walks tree paths and says where to go next. */
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

public interface TreeVisitor {
  Action visit(TreePath path);

  enum Action {
    INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS
  }
}
