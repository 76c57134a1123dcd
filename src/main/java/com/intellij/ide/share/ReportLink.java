package com.intellij.ide.share;

public interface ReportLink {
}
