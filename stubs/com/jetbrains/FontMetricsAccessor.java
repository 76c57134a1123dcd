/* Stand-in for the runtime's font API: font metrics for a render context, and the advance of one code point. */
package com.jetbrains;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

public interface FontMetricsAccessor {
  FontMetrics getMetrics(Font font, FontRenderContext context);

  float codePointWidth(FontMetrics metrics, int codePoint);
}
