/* Stand-in for the host IDE platform: tree helpers (key actions, finding, showing and selecting paths). */
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.TreeVisitor;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.NoSuchElementException;

public final class TreeUtil {
  private TreeUtil() {
  }

  /** Home and End select the first and the last row. */
  public static void installActions(JTree tree) {
    tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "selectFirstRow");
    tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "selectLastRow");
    tree.getActionMap().put("selectFirstRow", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (tree.getRowCount() > 0) tree.setSelectionRow(0);
      }
    });
    tree.getActionMap().put("selectLastRow", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (tree.getRowCount() > 0) tree.setSelectionRow(tree.getRowCount() - 1);
      }
    });
  }

  /** Finds the path the visitor stops at and expands its parents; rejected when there is none. */
  public static Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    TreeModel model = tree.getModel();
    Object root = model == null ? null : model.getRoot();
    TreePath found = root == null ? null : find(model, new TreePath(root), visitor);
    if (found == null) return Promises.rejectedPromise(new NoSuchElementException());
    if (found.getParentPath() != null) tree.expandPath(found.getParentPath());
    AsyncPromise<TreePath> promise = new AsyncPromise<>();
    promise.setResult(found);
    return promise;
  }

  private static TreePath find(TreeModel model, TreePath path, TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    if (action != TreeVisitor.Action.CONTINUE) return null;
    Object parent = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(parent); i++) {
      TreePath found = find(model, path.pathByAddingChild(model.getChild(parent, i)), visitor);
      if (found != null) return found;
    }
    return null;
  }

  public static void selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
