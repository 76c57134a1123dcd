/* Stand-in for the host IDE platform: a panel that paints a selection behind its content. */
package com.intellij.ui.popup.list;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SelectablePanel extends JPanel {
  private Insets selectionInsets;
  private int selectionArc;

  public SelectablePanel() {
    super(new BorderLayout());
  }

  public static SelectablePanel wrap(JComponent content) {
    SelectablePanel panel = new SelectablePanel();
    panel.add(content, BorderLayout.CENTER);
    return panel;
  }

  public void setSelectionColor(Color selectionColor) {
  }

  public void setSelectionInsets(Insets selectionInsets) {
    this.selectionInsets = selectionInsets;
  }

  public void setSelectionArc(int selectionArc) {
    this.selectionArc = selectionArc;
  }
}
