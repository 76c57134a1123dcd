/* Stand-in for the host IDE platform: whether performing an action went through. */
package com.intellij.openapi.actionSystem;

public final class AnActionResult {
  public static final AnActionResult PERFORMED = new AnActionResult(true);
  public static final AnActionResult IGNORED = new AnActionResult(false);

  private final boolean performed;

  private AnActionResult(boolean performed) {
    this.performed = performed;
  }

  public static AnActionResult failed(Throwable failure) {
    return new AnActionResult(false);
  }

  public boolean isPerformed() {
    return performed;
  }
}
