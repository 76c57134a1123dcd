/* Stand-in for the host IDE platform: the documents of files that are loaded in memory. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  private final Map<VirtualFile, Document> documents = new WeakHashMap<>();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public synchronized Document getCachedDocument(VirtualFile file) {
    return documents.get(file);
  }

  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, Document> entry : documents.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  public synchronized void cacheDocument(VirtualFile file, Document document) {
    documents.put(file, document);
  }
}
