/* Stand-in for the host IDE platform: a build started. */
package com.intellij.build.events;

import com.intellij.build.BuildDescriptor;

public interface StartBuildEvent extends StartEvent {
  BuildDescriptor getBuildDescriptor();
}
