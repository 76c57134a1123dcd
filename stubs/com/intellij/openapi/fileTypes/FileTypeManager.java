/* Stand-in for the host IDE platform: the registered file types, by name; here none are registered. */
package com.intellij.openapi.fileTypes;

public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  public static FileTypeManager getInstance() {
    return INSTANCE;
  }

  public FileType findFileTypeByName(String name) {
    return null;
  }
}
