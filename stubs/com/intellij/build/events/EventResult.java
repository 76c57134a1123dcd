/* Stand-in for the host IDE platform: the outcome of a finished build or build step. */
package com.intellij.build.events;

public interface EventResult {
}
