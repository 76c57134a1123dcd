/* Stand-in for the host IDE platform: a file of the IDE's virtual file system. */
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class VirtualFile extends UserDataHolderBase {
  public abstract String getName();

  public abstract String getPath();

  public boolean isDirectory() {
    return false;
  }

  public boolean isValid() {
    return true;
  }

  @Override
  public String toString() {
    return getPath();
  }
}
