/* Stand-in for the host IDE platform: a pointer that gives back its object, or null once it is gone. */
package com.intellij.model;

public interface Pointer<T> {
  T dereference();
}
