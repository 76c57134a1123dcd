/* Stand-in for the host IDE platform: a unit of work for an update queue; queued updates with equal identities merge. */
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) {
    this.identity = identity;
  }

  public Object getIdentity() {
    return identity;
  }

  public boolean canEat(Update update) {
    return false;
  }
}
