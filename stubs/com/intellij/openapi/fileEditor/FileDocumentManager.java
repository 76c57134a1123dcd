/* Stand-in for the host IDE platform: the documents of files that are loaded in memory; here none are. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public Document getCachedDocument(VirtualFile file) {
    return null;
  }

  public VirtualFile getFile(Document document) {
    return null;
  }
}
