/* Stand-in for the host IDE platform: the icon set; each icon is a plain square of its size. */
package com.intellij.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class AllIcons {
  private AllIcons() {
  }

  private static Icon icon(Color color) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        g.fillRect(x + 2, y + 2, 12, 12);
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }
    };
  }

  public static final class Actions {
    public static final Icon Back = icon(Color.gray);
  }

  public static final class Debugger {
    public static final Icon Console = icon(Color.darkGray);
  }

  public static final class General {
    public static final Icon ArrowDown = icon(Color.gray);
    public static final Icon NotificationWarning = icon(Color.orange);
    public static final Icon SuccessLogin = icon(Color.green);
    public static final Icon Add = icon(Color.gray);
    public static final Icon BalloonError = icon(Color.red);
    public static final Icon Information = icon(Color.blue);
    public static final Icon InspectionsOK = icon(Color.green);
    public static final Icon ContextHelp = icon(Color.gray);
  }

  public static final class Ide {
    public static final Icon External = icon(Color.gray);
    public static final Icon External_link_arrow = icon(Color.gray);
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowProject = icon(Color.gray);
  }

  public static final class Plugins {
    public static final Icon Disabled = icon(Color.lightGray);
    public static final Icon PluginLogo = icon(Color.blue);
  }
}
