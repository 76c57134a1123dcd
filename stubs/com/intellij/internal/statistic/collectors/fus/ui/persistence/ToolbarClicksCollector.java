/* Stand-in for the host IDE platform: usage statistics of toolbar clicks; a click is logged at debug level. */
package com.intellij.internal.statistic.collectors.fus.ui.persistence;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;

import java.awt.event.InputEvent;

public final class ToolbarClicksCollector {
  private static final Logger LOG = Logger.getInstance(ToolbarClicksCollector.class);

  private ToolbarClicksCollector() {
  }

  public static void record(AnAction action, String place, InputEvent event, DataContext context) {
    if (LOG.isDebugEnabled()) LOG.debug("toolbar click: " + action.getClass().getName() + " at " + place);
  }
}
