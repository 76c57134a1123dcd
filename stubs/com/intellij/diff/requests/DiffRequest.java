/* Stand-in for the host IDE platform: what a diff viewer shows. */
package com.intellij.diff.requests;

public abstract class DiffRequest {
  public abstract String getTitle();
}
