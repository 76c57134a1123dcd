/* Stand-in for the host IDE platform: annotations that mark the UI role of a translated string. */
package com.intellij.openapi.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NlsContexts {
  @Retention(RetentionPolicy.CLASS)
  @interface ConfigurableName {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface DialogTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface DialogMessage {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface DetailedDescription {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface Label {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface NotificationTitle {
  }

  @Retention(RetentionPolicy.CLASS)
  @java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.METHOD,
    java.lang.annotation.ElementType.PARAMETER, java.lang.annotation.ElementType.FIELD,
    java.lang.annotation.ElementType.LOCAL_VARIABLE, java.lang.annotation.ElementType.TYPE})
  @interface NotificationContent {
  }

  @Retention(RetentionPolicy.CLASS)
  @interface LinkLabel {
  }
}
