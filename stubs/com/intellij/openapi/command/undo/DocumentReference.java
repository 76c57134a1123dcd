/* Stand-in for the host IDE platform: a document named by its file, or by itself when it has no file. */
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public interface DocumentReference {
  Document getDocument();

  VirtualFile getFile();
}
