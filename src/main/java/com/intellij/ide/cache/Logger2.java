package com.intellij.ide.cache;

import com.intellij.account.model.ItemModel;

@FunctionalInterface
public interface Logger2 {
  boolean check(ItemModel item);
}
