/* Stand-in for the host IDE platform: what the file system says about a path. */
package com.intellij.openapi.util.io;

public final class FileAttributes {
  private final boolean directory;
  private final boolean symLink;
  private final long length;
  private final long lastModified;

  public FileAttributes(boolean directory, boolean symLink, long length, long lastModified) {
    this.directory = directory;
    this.symLink = symLink;
    this.length = length;
    this.lastModified = lastModified;
  }

  public boolean isDirectory() {
    return directory;
  }

  public boolean isSymLink() {
    return symLink;
  }

  public long getLength() {
    return length;
  }

  public long getLastModified() {
    return lastModified;
  }
}
