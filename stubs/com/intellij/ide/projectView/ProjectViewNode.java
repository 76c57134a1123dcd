/* Stand-in for the host IDE platform: a node of the project view. */
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class ProjectViewNode<Value> extends AbstractTreeNode<Value> {
  protected ProjectViewNode(Project project, Value value) {
    super(project, value);
  }

  public VirtualFile getVirtualFile() {
    return null;
  }
}
