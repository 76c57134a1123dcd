package com.intellij.ide.cache;

import com.intellij.account.model.ItemModel;
import com.intellij.ide.cache.remote.AssignmentException;

public interface HandlerWithSession {
  void assign(ItemModel target, long session) throws AssignmentException;

  void putCurrent(long id, ItemModel item);

  ItemModel getValue();

  void accept(Object target) throws LicenseDetailsBase;
}
