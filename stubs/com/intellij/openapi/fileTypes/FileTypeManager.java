/* Stand-in for the host IDE platform: the registered file types, by name. */
package com.intellij.openapi.fileTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  private final Map<String, FileType> fileTypes = new ConcurrentHashMap<>();

  public static FileTypeManager getInstance() {
    return INSTANCE;
  }

  public void registerFileType(FileType fileType) {
    fileTypes.put(fileType.getName(), fileType);
  }

  public FileType findFileTypeByName(String name) {
    return fileTypes.get(name);
  }
}
