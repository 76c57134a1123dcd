/* Stand-in for the host IDE platform: a panel that shows a loading label until its content is loaded. */
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  private final JPanel contentPanel;
  private final JLabel loadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean loading;

  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(new BorderLayout());
    contentPanel = new JPanel(manager);
    super.addImpl(contentPanel, BorderLayout.CENTER, -1);
  }

  public JPanel getContentPanel() {
    return contentPanel;
  }

  public boolean isLoading() {
    return loading;
  }

  public void startLoading() {
    if (loading) return;
    loading = true;
    super.addImpl(loadingLabel, BorderLayout.NORTH, -1);
    revalidate();
  }

  public void stopLoading() {
    if (!loading) return;
    loading = false;
    super.remove(loadingLabel);
    revalidate();
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    contentPanel.add(comp, constraints, index);
  }
}
