/* Stand-in for the host IDE platform: builds HTML from chunks. */
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public final class HtmlBuilder {
  private final List<HtmlChunk> chunks = new ArrayList<>();

  public HtmlBuilder append(HtmlChunk chunk) {
    chunks.add(chunk);
    return this;
  }

  public HtmlBuilder append(String text) {
    return append(HtmlChunk.text(text));
  }

  public HtmlBuilder br() {
    return append(HtmlChunk.raw("<br/>"));
  }

  public HtmlBuilder appendLink(String target, String text) {
    return append(HtmlChunk.tag("a").attr("href", target).addText(text));
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    for (HtmlChunk chunk : chunks) element.child(chunk);
    return element;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    for (HtmlChunk chunk : chunks) chunk.appendTo(builder);
    return builder.toString();
  }
}
