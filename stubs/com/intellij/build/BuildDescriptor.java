/* Stand-in for the host IDE platform: what a build is (id, title, folder, start time). */
package com.intellij.build;

public interface BuildDescriptor {
  Object getId();

  String getTitle();

  String getWorkingDir();

  long getStartTime();
}
