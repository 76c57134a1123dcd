/* Stand-in for the host IDE platform: whether performing an action went through, or why not. */
package com.intellij.openapi.actionSystem;

public final class AnActionResult {
  public static final AnActionResult PERFORMED = new AnActionResult(true, null);
  public static final AnActionResult IGNORED = new AnActionResult(false, null);

  private final boolean performed;
  private final Throwable failure;

  private AnActionResult(boolean performed, Throwable failure) {
    this.performed = performed;
    this.failure = failure;
  }

  public static AnActionResult failed(Throwable failure) {
    return new AnActionResult(false, failure);
  }

  public boolean isPerformed() {
    return performed;
  }

  public Throwable getFailureCause() {
    return failure;
  }
}
