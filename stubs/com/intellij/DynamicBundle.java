/* Stand-in for the host IDE platform: a message bundle read from a resource bundle; a key it does not hold is given back as it is. */
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DynamicBundle {
  private final String pathToBundle;
  private ResourceBundle bundle;
  private boolean loaded;

  public DynamicBundle(String pathToBundle) {
    this.pathToBundle = pathToBundle;
  }

  private synchronized ResourceBundle getResourceBundle() {
    if (!loaded) {
      loaded = true;
      try {
        bundle = ResourceBundle.getBundle(pathToBundle);
      }
      catch (MissingResourceException e) {
        bundle = null;
      }
    }
    return bundle;
  }

  public String getMessage(String key, Object... params) {
    ResourceBundle resourceBundle = getResourceBundle();
    if (resourceBundle == null || !resourceBundle.containsKey(key)) return key;
    String pattern = resourceBundle.getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
