/* Stand-in for the host IDE platform: look-and-feel colours and helpers. */
package com.intellij.util.ui;

import com.intellij.ui.ColorUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public final class UIUtil {
  private UIUtil() {
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  /** Paints a component as focused (or not) although it does not hold the keyboard focus. */
  public static void markAsFocused(javax.swing.JComponent component, boolean value) {
    component.putClientProperty("UIUtil.markedAsFocused", value ? Boolean.TRUE : null);
    component.repaint();
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    EdtInvocationManager.invokeLaterIfNeeded(runnable);
  }

  public static void setCursor(java.awt.Component component, java.awt.Cursor cursor) {
    if (component.getCursor() != cursor) component.setCursor(cursor);
  }

  public static Font getFontWithFallback(Font font) {
    return new javax.swing.plaf.FontUIResource(font);
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.gray;
  }

  public static Color getListBackground() {
    Color color = UIManager.getColor("List.background");
    return color != null ? color : Color.white;
  }

  public static Color getListBackground(boolean selected, boolean focused) {
    if (!selected) return getListBackground();
    Color color = UIManager.getColor("List.selectionBackground");
    return color != null ? color : new Color(0x2675bf);
  }

  public static Color getListForeground(boolean selected, boolean focused) {
    Color color = UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
    return color != null ? color : (selected ? Color.white : Color.black);
  }

  public static boolean isUnderDarcula() {
    return false;
  }

  public static String getCssFontDeclaration(Font font, Color fgColor, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder();
    css.append("body, div, td, p {font-family:").append(font.getFamily()).append("; font-size:").append(font.getSize()).append("pt;");
    if (fgColor != null) css.append(" color:").append("#").append(ColorUtil.toHex(fgColor)).append(';');
    css.append('}');
    if (linkColor != null) css.append(" a {color:").append("#").append(ColorUtil.toHex(linkColor)).append(";}");
    return css.toString();
  }

  public static void markAsShowing(javax.swing.JComponent component, boolean value) {
    component.putClientProperty("showing", value ? Boolean.TRUE : null);
  }

  public static void setFosterParent(javax.swing.JComponent component, java.awt.Component parent) {
    component.putClientProperty("fosterParent", parent);
  }
}
