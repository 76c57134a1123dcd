/* Stand-in for the host IDE platform: PathManager, the folders the IDE keeps its files in. */
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  public static Path getSystemDir() {
    String path = System.getProperty("idea.system.path");
    return path != null ? Path.of(path) : Path.of(System.getProperty("java.io.tmpdir"), "ide-system");
  }

  public static Path getConfigDir() {
    String path = System.getProperty("idea.config.path");
    return path != null ? Path.of(path) : Path.of(System.getProperty("java.io.tmpdir"), "ide-config");
  }

  /** The config folder the IDE started with, before any custom config folder of this run. */
  public static Path getOriginalConfigDir() {
    return getConfigDir();
  }

  public static String getHomePath() {
    String path = System.getProperty("idea.home.path");
    return path != null ? path : Path.of("").toAbsolutePath().toString();
  }

  public static Path getLogDir() {
    String path = System.getProperty("idea.log.path");
    return path != null ? Path.of(path) : getSystemDir().resolve("log");
  }
}
