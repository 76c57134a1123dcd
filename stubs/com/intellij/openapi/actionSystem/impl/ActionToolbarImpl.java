/* Stand-in for the host IDE platform: a toolbar of actions; every toolbar created can be refreshed at once. */
package com.intellij.openapi.actionSystem.impl;

import javax.swing.JPanel;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActionToolbarImpl extends JPanel implements com.intellij.openapi.actionSystem.ActionToolbar {
  private static final Set<ActionToolbarImpl> toolbars = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private final String place;
  private volatile int updateCount;

  public ActionToolbarImpl(String place) {
    this.place = place;
    toolbars.add(this);
  }

  public String getPlace() {
    return place;
  }

  public int getUpdateCount() {
    return updateCount;
  }

  public void updateActionsImmediately() {
    updateCount++;
    revalidate();
    repaint();
  }

  @Override
  public void updateActionsAsync() {
    javax.swing.SwingUtilities.invokeLater(this::updateActionsImmediately);
  }

  public static void updateAllToolbarsImmediately() {
    ActionToolbarImpl[] all;
    synchronized (toolbars) {
      all = toolbars.toArray(new ActionToolbarImpl[0]);
    }
    for (ActionToolbarImpl toolbar : all) toolbar.updateActionsImmediately();
  }
}
