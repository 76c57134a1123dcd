/* Stand-in for the host IDE platform: indexing ("dumb") mode of a project; this host never indexes. */
package com.intellij.openapi.project;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static DumbService getInstance(Project project) {
    return INSTANCE;
  }

  public boolean isDumb() {
    return false;
  }

  public static boolean isDumbAware(Object object) {
    return object instanceof DumbAware;
  }

  public boolean isUsableInCurrentContext(Object object) {
    return !isDumb();
  }
}
