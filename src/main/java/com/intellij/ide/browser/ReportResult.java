package com.intellij.ide.browser;

public enum ReportResult {
  REPORT,
  CANCEL
}
