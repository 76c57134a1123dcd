/* Stand-in for the host IDE platform: console output of a build. */
package com.intellij.build.events;

public interface OutputBuildEvent extends BuildEvent {
  boolean isStdOut();
}
