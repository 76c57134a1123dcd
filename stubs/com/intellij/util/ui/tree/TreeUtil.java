/* Stand-in for the host IDE platform: tree helpers (key actions, finding, showing and selecting paths). */
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.TreeVisitor;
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
import java.util.ArrayList;
import java.util.List;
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
    TreePath found = model == null ? null : visit(model, visitor);
    if (found == null) return Promises.rejectedPromise(new NoSuchElementException());
    if (found.getParentPath() != null) tree.expandPath(found.getParentPath());
    return Promises.resolvedPromise(found);
  }

  /** Visits the paths of the model depth first; returns the path the visitor stopped at, or null. */
  public static TreePath visit(TreeModel model, TreeVisitor visitor) {
    Object root = model.getRoot();
    return root == null ? null : visit(model, List.of(new TreePath(root)), visitor);
  }

  private static TreePath visit(TreeModel model, List<TreePath> paths, TreeVisitor visitor) {
    for (TreePath path : paths) {
      TreeVisitor.Action action = visitor.visit(path);
      if (action == TreeVisitor.Action.INTERRUPT) return path;
      if (action == TreeVisitor.Action.SKIP_SIBLINGS) break;
      if (action == TreeVisitor.Action.CONTINUE) {
        TreePath found = visit(model, getChildPaths(model, path), visitor);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static List<TreePath> getChildPaths(TreeModel model, TreePath path) {
    Object parent = path.getLastPathComponent();
    int count = model.getChildCount(parent);
    List<TreePath> children = new ArrayList<>(count);
    for (int i = 0; i < count; i++) children.add(path.pathByAddingChild(model.getChild(parent, i)));
    return children;
  }

  public static void selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
