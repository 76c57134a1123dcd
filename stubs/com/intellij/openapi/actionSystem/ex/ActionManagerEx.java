/* Stand-in for the host IDE platform: the action manager that performs an action; a failure is logged and returned. */
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;
import com.intellij.openapi.diagnostic.Logger;

public class ActionManagerEx extends ActionManager {
  private static final Logger LOG = Logger.getInstance(ActionManagerEx.class);

  public static ActionManagerEx getInstanceEx() {
    return (ActionManagerEx)getInstance();
  }

  public AnActionResult performWithActionCallbacks(AnAction action, AnActionEvent event, Runnable runnable) {
    try {
      runnable.run();
      return AnActionResult.PERFORMED;
    }
    catch (RuntimeException e) {
      LOG.error("Action " + action + " failed at " + event.getPlace(), e);
      return AnActionResult.failed(e);
    }
  }
}
