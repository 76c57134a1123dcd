/* Stand-in for the host IDE platform: a virtual file that opens a diff viewer in an editor tab. */
package com.intellij.diff.editor;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class DiffViewerVirtualFile extends VirtualFile {
  private final String name;

  protected DiffViewerVirtualFile(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPath() {
    return name;
  }
}
