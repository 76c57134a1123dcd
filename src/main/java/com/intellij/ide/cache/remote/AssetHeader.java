package com.intellij.ide.cache.remote;

import com.intellij.account.model.ItemModel;

public class AssetHeader implements ItemModel {
  private final String profileName;
  private final long partition;
  private final String subjectCode;
  private final String grade;
  private final int termCode;
  private final String subjectDescription;
  private final String city;
  private final String state;

  public AssetHeader(int keyHigh, byte keyMiddle, String profileName, long partition, int keyLow, String subjectCode, String grade,
                     int termCode, String subjectDescription, String city, String state) {
    this.profileName = profileName;
    this.partition = partition;
    this.subjectCode = subjectCode;
    this.grade = grade;
    this.termCode = termCode;
    this.subjectDescription = subjectDescription;
    this.city = city;
    this.state = state;
  }

  public String getProfileName() {
    return profileName;
  }

  public String getSubjectCode() {
    return subjectCode;
  }
}
