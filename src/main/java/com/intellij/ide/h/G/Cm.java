package com.intellij.ide.h.G;

import com.intellij.ide.cache.remote.hb;
import com.intellij.ide.cache.remote.hx;

import java.util.List;

public class Cm extends hb {
  private final hx sourceType;
  private final String sourceName;
  private final String title;
  private final String source;
  private final List values;

  public Cm(hx sourceType, String sourceName, String title, String source, List values) {
    this.sourceType = sourceType;
    this.sourceName = sourceName;
    this.title = title;
    this.source = source;
    this.values = values;
  }

  public hx getSourceType() {
    return sourceType;
  }

  public String getTitle() {
    return title;
  }

  public List getValues() {
    return values;
  }
}
