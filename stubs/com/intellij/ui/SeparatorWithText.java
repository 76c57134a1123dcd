/* Stand-in for the host IDE platform: a separator line with a caption. */
package com.intellij.ui;

import javax.swing.JComponent;

public class SeparatorWithText extends JComponent {
  private String caption;

  public void setCaption(String caption) {
    this.caption = caption;
    repaint();
  }

  public String getCaption() {
    return caption;
  }

  public void setCaptionCentered(boolean captionCentered) {
  }
}
