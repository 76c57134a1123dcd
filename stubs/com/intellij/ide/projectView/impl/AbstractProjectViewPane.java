/* Stand-in for the host IDE platform: one pane (view) of the Project tool window, showing a tree. */
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;
  private final List<TreePath> expandedPaths = new ArrayList<>();

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public int getWeight() {
    return 0;
  }

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract SelectInTarget createSelectInTarget();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  public boolean supportsManualOrder() {
    return false;
  }

  public boolean supportsAbbreviatePackageNames() {
    return true;
  }

  public boolean supportsCompactDirectories() {
    return true;
  }

  public boolean supportsFlattenModules() {
    return true;
  }

  public boolean supportsHideEmptyMiddlePackages() {
    return true;
  }

  public boolean supportsShowExcludedFiles() {
    return true;
  }

  public boolean supportsShowLibraryContents() {
    return true;
  }

  public boolean supportsShowModules() {
    return true;
  }

  public boolean supportsFoldersAlwaysOnTop() {
    return true;
  }

  public boolean supportsSortByType() {
    return true;
  }

  public boolean supportsSortByTime() {
    return true;
  }

  public JTree getTree() {
    return myTree;
  }

  public Project getProject() {
    return myProject;
  }

  protected void enableDnD() {
  }

  public void uiDataSnapshot(DataSink sink) {
    sink.set(PlatformCoreDataKeys.CONTEXT_COMPONENT, myTree);
  }

  @Override
  public void dispose() {
    myTree = null;
  }

  /** The selected tree paths' values of the given class (a plain node's user object, or the path component itself). */
  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> result = new ArrayList<>();
    for (Object value : getSelectedUserObjects()) {
      if (nodeClass.isInstance(value)) result.add(nodeClass.cast(value));
    }
    return result;
  }

  public Object[] getSelectedUserObjects() {
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return new Object[0];
    Object[] result = new Object[paths.length];
    for (int i = 0; i < paths.length; i++) {
      Object component = paths[i].getLastPathComponent();
      result[i] = component instanceof DefaultMutableTreeNode node ? node.getUserObject() : component;
    }
    return result;
  }

  protected void saveExpandedPaths() {
    expandedPaths.clear();
    Object root = myTree == null ? null : myTree.getModel().getRoot();
    if (root == null) return;
    Enumeration<TreePath> expanded = myTree.getExpandedDescendants(new TreePath(root));
    while (expanded != null && expanded.hasMoreElements()) expandedPaths.add(expanded.nextElement());
  }

  protected void restoreExpandedPaths() {
    if (myTree == null) return;
    for (TreePath path : expandedPaths) myTree.expandPath(path);
  }

  /** A pane that selects an element later, telling the outcome through the callback. */
  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
