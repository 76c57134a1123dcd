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

  public VirtualFileSystem getFileSystem() {
    throw new UnsupportedOperationException("No file system");
  }

  public String getUrl() {
    return VirtualFileManager.constructUrl(getFileSystem().getProtocol(), getPath());
  }

  public String getPresentableUrl() {
    return getPath();
  }

  /** The path with symbolic links resolved; this host's file systems have none. */
  public String getCanonicalPath() {
    return getPath();
  }

  public VirtualFile getParent() {
    return null;
  }

  public VirtualFile[] getChildren() {
    return new VirtualFile[0];
  }

  public boolean isWritable() {
    return false;
  }

  public long getLength() {
    return 0;
  }

  public long getModificationStamp() {
    return 0;
  }

  public long getTimeStamp() {
    return 0;
  }

  public byte[] contentsToByteArray() throws java.io.IOException {
    try (java.io.InputStream stream = getInputStream()) {
      return stream.readAllBytes();
    }
  }

  public java.io.InputStream getInputStream() throws java.io.IOException {
    throw new java.io.IOException("No content: " + getPath());
  }

  public java.io.OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws java.io.IOException {
    throw new java.io.IOException("Read-only: " + getPath());
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp) throws java.io.IOException {
    setBinaryContent(content, newModificationStamp, newTimeStamp, this);
  }

  public void setBinaryContent(byte[] content, long newModificationStamp, long newTimeStamp, Object requestor) throws java.io.IOException {
    try (java.io.OutputStream stream = getOutputStream(requestor, newModificationStamp, newTimeStamp)) {
      stream.write(content);
    }
  }

  public void rename(Object requestor, String newName) throws java.io.IOException {
    throw new java.io.IOException("Cannot rename " + getPath());
  }

  public void delete(Object requestor) throws java.io.IOException {
    throw new java.io.IOException("Cannot delete " + getPath());
  }

  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }

  @Override
  public String toString() {
    return getPath();
  }
}
