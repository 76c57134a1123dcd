package com.intellij.account.item;

public interface ItemModel extends com.intellij.account.model.ItemModel {
}
