/* Stand-in for the host IDE platform: the event an action is performed or updated with. */
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final String place;

  public AnActionEvent(String place) {
    this.place = place;
  }

  public String getPlace() {
    return place;
  }
}
