/* Stand-in for the host IDE platform: a tool window decorator with an optional header component above the contents. */
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;

import javax.swing.JComponent;
import java.awt.BorderLayout;

public class InternalDecoratorImpl extends InternalDecorator {
  private JComponent headerComponent;

  public JComponent getHeaderComponent() {
    return headerComponent;
  }

  public void setHeaderComponent(JComponent headerComponent) {
    if (this.headerComponent != null) remove(this.headerComponent);
    this.headerComponent = headerComponent;
    if (headerComponent != null) add(headerComponent, BorderLayout.NORTH);
    revalidate();
  }
}
