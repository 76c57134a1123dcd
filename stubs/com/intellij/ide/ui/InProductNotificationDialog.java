/* Stand-in for the host IDE platform: the in-product notification dialog; disabled unless -Dide.in.product.notifications=true, and without a screen it shows nothing. */
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class InProductNotificationDialog extends DialogWrapper {
  private final int index;
  private final long stamp;

  public InProductNotificationDialog(Project project, int index, long stamp) {
    super(true);
    this.index = index;
    this.stamp = stamp;
    init();
  }

  public static boolean enabled() {
    return Boolean.getBoolean("ide.in.product.notifications");
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(index + " " + stamp);
  }

  public void handleAction() {
  }
}
