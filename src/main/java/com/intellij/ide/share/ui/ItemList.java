package com.intellij.ide.share.ui;

import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.remote.DialogModel;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class ItemList extends JList<ActionContext> {
  private final DialogModel dialogModel;
  private boolean expandableItemsEnabled;

  public ItemList(int keyHigh, byte keyMiddle, int keyLow, DefaultListModel<ActionContext> model, DialogModel dialogModel) {
    super(model);
    this.dialogModel = dialogModel;
  }

  public void setExpandableItemsEnabled(boolean enabled) {
    expandableItemsEnabled = enabled;
  }

  public boolean isExpandableItemsEnabled() {
    return expandableItemsEnabled;
  }
}
