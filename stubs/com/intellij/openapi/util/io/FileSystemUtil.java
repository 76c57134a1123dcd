/* Stand-in for the host IDE platform: file attributes read without following links. */
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;

public final class FileSystemUtil {
  private FileSystemUtil() {
  }

  public static FileAttributes getAttributes(File file) {
    try {
      BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
      return new FileAttributes(attributes.isDirectory(), attributes.isSymbolicLink(), attributes.size(),
                                attributes.lastModifiedTime().toMillis());
    }
    catch (IOException e) {
      return null;
    }
  }
}
