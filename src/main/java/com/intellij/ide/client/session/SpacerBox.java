package com.intellij.ide.client.session;

import com.intellij.ui.components.JBBox;

public class SpacerBox extends JBBox {
  public SpacerBox(int axis) {
    super(axis);
  }
}
