/* Stand-in for the host IDE platform: a build step started. */
package com.intellij.build.events;

public interface StartEvent extends BuildEvent {
}
