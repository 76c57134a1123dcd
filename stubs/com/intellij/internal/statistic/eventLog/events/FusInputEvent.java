/* Stand-in for the host IDE platform: the input event that caused a usage event. */
package com.intellij.internal.statistic.eventLog.events;

import java.awt.event.ActionEvent;

public final class FusInputEvent {
  private final String place;

  public FusInputEvent(String place) {
    this.place = place;
  }

  public static FusInputEvent from(ActionEvent event) {
    return event == null ? null : new FusInputEvent(event.getActionCommand());
  }

  public String getPlace() {
    return place;
  }
}
