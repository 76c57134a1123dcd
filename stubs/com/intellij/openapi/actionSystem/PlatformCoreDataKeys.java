/* Stand-in for the host IDE platform: keys of the data every UI place offers. */
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformCoreDataKeys {
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
}
