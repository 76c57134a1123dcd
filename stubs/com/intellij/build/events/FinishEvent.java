/* Stand-in for the host IDE platform: a build step finished. */
package com.intellij.build.events;

public interface FinishEvent extends BuildEvent {
  EventResult getResult();
}
