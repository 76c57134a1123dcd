/* Stand-in for the host IDE platform: a position in a file (line and column, or offset) to open an editor at. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor implements FileEditorNavigatable {
  private final Project project;
  private final VirtualFile file;
  private final int line;
  private final int column;
  private final int offset;

  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    this.project = project;
    this.file = file;
    this.line = line;
    this.column = column;
    this.offset = -1;
  }

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    this.project = project;
    this.file = file;
    this.line = -1;
    this.column = -1;
    this.offset = offset;
  }

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, -1);
  }

  public Project getProject() {
    return project;
  }

  @Override
  public VirtualFile getFile() {
    return file;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public int getOffset() {
    return offset;
  }
}
