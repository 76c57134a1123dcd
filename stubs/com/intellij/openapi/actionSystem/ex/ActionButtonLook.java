/* Stand-in for the host IDE platform: how an action button paints; the system look fills a hovered or pressed button. */
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public abstract class ActionButtonLook {
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook() {
  };

  public void paintBackground(Graphics g, JComponent component) {
    int state = component instanceof ActionButtonComponent button ? button.getPopState() : ActionButtonComponent.NORMAL;
    if (state == ActionButtonComponent.NORMAL) return;
    Color background = component.getBackground();
    if (background == null) return;
    g.setColor(state == ActionButtonComponent.PUSHED ? background.darker() : background);
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }

  public void updateUI() {
  }
}
