package com.intellij.ide.share.ui;

import com.intellij.ide.codewithme.NotificationSource;

public abstract class BannerPanelBase<T extends NotificationSource> extends WizardContentPanel<T> {
  protected final T source;
  private boolean showProgress;

  @SuppressWarnings("unchecked")
  protected BannerPanelBase(long key, NotificationSource source) {
    super(key);
    this.source = (T) source;
  }

  abstract void updateIcons(long key);

  protected int getInitialRow(int keyHigh, byte keyByte, int keyLow) {
    return 0;
  }

  @Override
  void refresh(long key) {
    updateIcons(key);
  }

  public void setShowProgress(boolean showProgress) {
    this.showProgress = showProgress;
    setCursor(java.awt.Cursor.getPredefinedCursor(showProgress ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
  }

  public boolean isShowProgress() {
    return showProgress;
  }
}
