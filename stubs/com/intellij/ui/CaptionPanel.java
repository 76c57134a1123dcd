/* Stand-in for the host IDE platform: the caption area of a popup. */
package com.intellij.ui;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public class CaptionPanel extends JPanel {
  public CaptionPanel() {
    super(new BorderLayout());
  }
}
