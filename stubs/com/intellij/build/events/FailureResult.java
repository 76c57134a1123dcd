/* Stand-in for the host IDE platform: a build outcome of kind failure. */
package com.intellij.build.events;

public interface FailureResult extends EventResult {
}
