/* Stand-in for the host IDE platform: an event of a running build. */
package com.intellij.build.events;

public interface BuildEvent {
  Object getId();

  Object getParentId();

  long getEventTime();

  String getMessage();
}
