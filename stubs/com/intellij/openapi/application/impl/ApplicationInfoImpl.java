/* Stand-in for the host IDE platform: the product facts, from system properties (idea.version.name, idea.build, idea.build.date as yyyyMMdd, idea.is.eap). */
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.util.BuildNumber;

import java.util.Calendar;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  private ApplicationInfoImpl() {
  }

  public static ApplicationInfoEx getShadowInstance() {
    return INSTANCE;
  }

  @Override
  public String getVersionName() {
    return System.getProperty("idea.version.name", "IDE");
  }

  @Override
  public BuildNumber getBuild() {
    return BuildNumber.fromString(System.getProperty("idea.build", "IU-261.1"));
  }

  @Override
  public Calendar getMajorReleaseBuildDate() {
    String date = System.getProperty("idea.build.date", "20260101");
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
    return calendar;
  }

  @Override
  public boolean isEAP() {
    return Boolean.getBoolean("idea.is.eap");
  }

  @Override
  public String getSubscriptionFormId() {
    return System.getProperty("idea.subscription.form.id");
  }

  @Override
  public boolean areSubscriptionTipsAvailable() {
    return Boolean.getBoolean("idea.subscription.tips");
  }
}
