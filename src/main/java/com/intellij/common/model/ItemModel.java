package com.intellij.common.model;

public interface ItemModel extends com.intellij.account.model.ItemModel {
}
