/* Stand-in for the host IDE platform: shows a loading text over a panel while it loads. */
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class LoadingDecorator {
  private final JPanel component = new JPanel(new BorderLayout());
  private final JLabel loadingLabel = new JLabel();
  private boolean loading;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    component.add(content, BorderLayout.CENTER);
    component.add(loadingLabel, BorderLayout.NORTH);
    loadingLabel.setVisible(false);
  }

  public JComponent getComponent() {
    return component;
  }

  public void setLoadingText(String text) {
    loadingLabel.setText(text);
  }

  public void startLoading(boolean takeSnapshot) {
    loading = true;
    loadingLabel.setVisible(true);
  }

  public void stopLoading() {
    loading = false;
    loadingLabel.setVisible(false);
  }

  public boolean isLoading() {
    return loading;
  }
}
