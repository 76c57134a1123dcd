package com.intellij.ide.cache;

import com.intellij.account.model.ItemModel;
import com.intellij.ide.cache.remote.AssetHeader;
import com.intellij.ide.cache.remote.AssetSource;

import java.util.Date;

public interface TicketProvider {
  ItemModel createRecord(String name, long key);

  boolean isActive(long key);

  AssetSource getVariant(long key);

  AssetHeader createKey(String profileName, long partition, String subjectCode, String grade, int termCode, String subjectDescription,
                        int keyHigh, byte keyMiddle, String city, String state, int keyLow);

  Logger2 createValidator();

  int getLevel(long key);

  ActionContext getSettings(long key);

  Date getExpiryDate(long key);
}
