/* Stand-in for the host IDE platform: a file system of the IDE, named by the protocol part of its file URLs. */
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();

  public abstract VirtualFile findFileByPath(String path);
}
