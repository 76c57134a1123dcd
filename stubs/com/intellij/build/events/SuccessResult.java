/* Stand-in for the host IDE platform: a build outcome of kind success. */
package com.intellij.build.events;

public interface SuccessResult extends EventResult {
}
