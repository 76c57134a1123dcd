/* Stand-in for the host IDE platform: loads SVG images; the stand-in reads the width and height attributes and gives a blank image of that size. */
package com.intellij.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SVGLoader {
  private static final Pattern SIZE = Pattern.compile("<svg[^>]*?\\bwidth=\"(\\d+)[^\"]*\"[^>]*?\\bheight=\"(\\d+)");

  private SVGLoader() {
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    Matcher matcher = SIZE.matcher(text);
    int width = 16;
    int height = 16;
    if (matcher.find()) {
      width = Integer.parseInt(matcher.group(1));
      height = Integer.parseInt(matcher.group(2));
    }
    return new BufferedImage(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), BufferedImage.TYPE_INT_ARGB);
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }
}
