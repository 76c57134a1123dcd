package com.intellij.client.model;

public interface ItemModel extends com.intellij.account.model.ItemModel {
}
