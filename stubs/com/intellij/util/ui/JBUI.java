/* Stand-in for the host IDE platform: HiDPI scaling, with the user scale factor read from -Dhidpi.scale (1 by default). */
package com.intellij.util.ui;

public final class JBUI {
  private static final float USER_SCALE_FACTOR = Float.parseFloat(System.getProperty("hidpi.scale", "1"));

  private JBUI() {
  }

  public static float scale(float value) {
    return value * USER_SCALE_FACTOR;
  }

  public static int scale(int value) {
    return Math.round(scale((float)value));
  }

  public static java.awt.Dimension size(int width, int height) {
    return new java.awt.Dimension(scale(width), scale(height));
  }

  public static JBInsets emptyInsets() {
    return JBInsets.emptyInsets();
  }

  public static JBInsets insets(int topBottom, int leftRight) {
    return new JBInsets(topBottom, leftRight, topBottom, leftRight);
  }

  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }

  public static JBInsets insetsTop(int top) {
    return new JBInsets(top, 0, 0, 0);
  }

  public static JBInsets insetsBottom(int bottom) {
    return new JBInsets(0, 0, bottom, 0);
  }

  public static final class Borders {
    private Borders() {
    }

    public static javax.swing.border.Border empty() {
      return empty(0, 0, 0, 0);
    }

    public static javax.swing.border.Border empty(int offsets) {
      return empty(offsets, offsets, offsets, offsets);
    }

    public static javax.swing.border.Border empty(int topAndBottom, int leftAndRight) {
      return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static javax.swing.border.Border empty(int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createEmptyBorder(scale(top), scale(left), scale(bottom), scale(right));
    }

    public static javax.swing.border.Border empty(java.awt.Insets insets) {
      return javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    }

    public static javax.swing.border.Border emptyTop(int offset) {
      return empty(offset, 0, 0, 0);
    }

    public static javax.swing.border.Border emptyRight(int offset) {
      return empty(0, 0, 0, offset);
    }

    public static javax.swing.border.Border customLine(java.awt.Color color) {
      return customLine(color, 1, 1, 1, 1);
    }

    public static javax.swing.border.Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createMatteBorder(scale(top), scale(left), scale(bottom), scale(right), color);
    }

    public static javax.swing.border.Border compound(javax.swing.border.Border outside, javax.swing.border.Border inside) {
      return javax.swing.BorderFactory.createCompoundBorder(outside, inside);
    }
  }

  public static final class Fonts {
    private Fonts() {
    }

    public static JBFont smallFont() {
      return JBFont.small();
    }
  }

  public static final class CurrentTheme {
    private CurrentTheme() {
    }

    public static final class LicenseDialog {
      private LicenseDialog() {
      }

      public static java.awt.Color getSeparatorColor() {
        return com.intellij.ui.JBColor.namedColor("LicenseDialog.separatorColor", 0xd1d1d1);
      }

      public static final class LicenseServer {
        private LicenseServer() {
        }

        public static java.awt.Color getSeparatorColor() {
          return com.intellij.ui.JBColor.namedColor("LicenseDialog.LicenseServer.separatorColor", 0xd1d1d1);
        }
      }
    }

    public static final class Validator {
      private Validator() {
      }

      public static java.awt.Color warningBackgroundColor() {
        return com.intellij.ui.JBColor.namedColor("ValidationTooltip.warningBackground", 0xfff6de);
      }
    }

    public static final class MainToolbar {
      private MainToolbar() {
      }

      public static final class Dropdown {
        private Dropdown() {
        }

        public static java.awt.Insets borderInsets() {
          return insets(3, 8, 3, 8);
        }
      }

      public static final class Button {
        private Button() {
        }

        public static com.intellij.ui.JBValue hoverArc() {
          return new com.intellij.ui.JBValue(6);
        }
      }
    }

    public static final class Popup {
      private Popup() {
      }

      public static final class Selection {
        public static final com.intellij.ui.JBValue ARC = new com.intellij.ui.JBValue(8);
        public static final com.intellij.ui.JBValue LEFT_RIGHT_INSET = new com.intellij.ui.JBValue(12);

        private Selection() {
        }
      }
    }
  }
}
