/* Stand-in for the host IDE platform: a build finished. */
package com.intellij.build.events;

public interface FinishBuildEvent extends FinishEvent {
}
