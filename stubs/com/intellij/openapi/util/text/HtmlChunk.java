/* Stand-in for the host IDE platform: a piece of HTML built in code. */
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlChunk {
  public static HtmlChunk raw(String html) {
    return new Raw(html);
  }

  public static HtmlChunk text(String text) {
    return new Raw(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  public static Element tag(String name) {
    return new Element(name);
  }

  public static Element div(String style) {
    return new Element("div").attr("style", style);
  }

  public static Element body() {
    return tag("body");
  }

  public static Element html() {
    return tag("html");
  }

  public Element wrapWith(Element element) {
    return element.child(this);
  }

  public abstract void appendTo(StringBuilder builder);

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    appendTo(builder);
    return builder.toString();
  }

  private static final class Raw extends HtmlChunk {
    private final String html;

    Raw(String html) {
      this.html = html;
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append(html);
    }
  }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final List<String[]> attributes = new ArrayList<>();
    private final List<HtmlChunk> children = new ArrayList<>();

    Element(String name) {
      this.name = name;
    }

    public Element attr(String attribute, String value) {
      attributes.add(new String[]{attribute, value});
      return this;
    }

    public Element child(HtmlChunk chunk) {
      children.add(chunk);
      return this;
    }

    public Element addRaw(String html) {
      return child(raw(html));
    }

    public Element addText(String text) {
      return child(text(text));
    }

    @Override
    public void appendTo(StringBuilder builder) {
      builder.append('<').append(name);
      for (String[] attribute : attributes) builder.append(' ').append(attribute[0]).append("=\"").append(attribute[1]).append('"');
      builder.append('>');
      for (HtmlChunk child : children) child.appendTo(builder);
      builder.append("</").append(name).append('>');
    }
  }
}
