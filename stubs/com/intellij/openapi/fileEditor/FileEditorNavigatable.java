/* Stand-in for the host IDE platform: a navigation target that opens a file in an editor. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public interface FileEditorNavigatable extends Navigatable {
  VirtualFile getFile();
}
