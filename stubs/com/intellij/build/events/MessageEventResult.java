/* Stand-in for the host IDE platform: the details of a build message. */
package com.intellij.build.events;

public interface MessageEventResult {
  String getDetails();
}
