/* Stand-in for the host IDE platform: a build outcome of kind skipped. */
package com.intellij.build.events;

public interface SkippedResult extends EventResult {
}
