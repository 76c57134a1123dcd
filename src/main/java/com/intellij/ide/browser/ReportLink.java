package com.intellij.ide.browser;

import com.intellij.ide.browser.remote.LinkText;
import com.intellij.ide.cache.remote.AssetWriteException;

import java.util.List;

public interface ReportLink {
  void showError(ActionContext actionContext, long key);

  void showExceptionDialog(ActionContext actionContext, long key, AssetWriteException exception);

  List buildMessageList(ActionContext actionContext, int keyHigh, byte keyMid, com.intellij.account.items.ItemModel itemModel, int keyLow);

  ReportResult showReportDialog(long key, ActionContext actionContext, boolean withContext, boolean alternative);

  boolean showConfirmDialog(int keyHigh, ActionContext actionContext, byte keyMid, boolean withContext, boolean alternative, int keyLow);

  void showBrowseDialog(int keyHigh, ActionContext actionContext, boolean withContext, byte keyMid, int keyLow, boolean alternative);

  String formatMessage(int keyHigh, ActionContext actionContext, boolean withProduct, byte keyMid, int keyLow);

  String getDescription(ActionContext actionContext, boolean withContext, long key);

  String getHeadline(long key, ActionContext actionContext, boolean withContext);

  String getAboutText(ActionContext actionContext, boolean withContext, long key);

  LinkText getContext(long key);

  String getWindowTitle(long key, ActionContext actionContext);

  String getFooterText(ActionContext actionContext, long key);

  String getButtonText(long key, ActionContext actionContext);

  String getHeaderText(ActionContext actionContext, long key, String text);

  String getStatusText(long key, String text);
}
