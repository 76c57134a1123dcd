/* Stand-in for the host IDE platform: a kind of file (language, binary, ...). */
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDescription();

  boolean isBinary();
}
