/* Stand-in for the host IDE platform: file helpers. */
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileUtil extends FileUtilRt {
  public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File directory = Files.createTempDirectory(dir.toPath(), prefix + suffix).toFile();
    if (deleteOnExit) directory.deleteOnExit();
    return directory;
  }

  public static boolean delete(File file) {
    return delete(file.toPath());
  }

  public static boolean delete(Path path) {
    if (!Files.exists(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return true;
    try (Stream<Path> walk = Files.walk(path)) {
      for (Path each : walk.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(each);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
