/* Stand-in for the host IDE platform: file name and temporary file helpers. */
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;

public class FileUtilRt {
  public static String getNameWithoutExtension(String name) {
    int index = name.lastIndexOf('.');
    return index < 0 ? name : name.substring(0, index);
  }

  public static String getExtension(String name) {
    int index = name.lastIndexOf('.');
    return index < 0 ? "" : name.substring(index + 1);
  }

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, suffix);
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }
}
