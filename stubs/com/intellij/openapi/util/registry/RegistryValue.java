/* Stand-in for the host IDE platform: one registry key; its value is the system property of the same name. */
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RegistryValue {
  private final String key;
  private final List<RegistryValueListener> listeners = new CopyOnWriteArrayList<>();

  RegistryValue(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public String asString() {
    return System.getProperty(key, "");
  }

  public int asInteger() {
    return Registry.intValue(key, 0);
  }

  public void setValue(String value) {
    for (RegistryValueListener listener : listeners) listener.beforeValueChanged(this);
    System.setProperty(key, value);
    for (RegistryValueListener listener : listeners) listener.afterValueChanged(this);
  }

  public void setValue(boolean value) {
    setValue(Boolean.toString(value));
  }

  public void setValue(int value) {
    setValue(Integer.toString(value));
  }

  public void addListener(RegistryValueListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  @Override
  public String toString() {
    return key + "=" + asString();
  }
}
