package com.intellij.ide.cache.remote;

import com.intellij.account.model.ItemModel;

public class LicensedAssetBase implements ItemModel {
}
