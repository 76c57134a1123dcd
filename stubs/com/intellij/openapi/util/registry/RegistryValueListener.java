/* Stand-in for the host IDE platform: told when a registry value changes. */
package com.intellij.openapi.util.registry;

public interface RegistryValueListener {
  default void beforeValueChanged(RegistryValue value) {
  }

  default void afterValueChanged(RegistryValue value) {
  }
}
