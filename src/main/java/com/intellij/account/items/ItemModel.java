package com.intellij.account.items;

public interface ItemModel extends com.intellij.account.model.ItemModel {
}
