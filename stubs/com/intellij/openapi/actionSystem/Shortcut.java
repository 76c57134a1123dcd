/* Stand-in for the host IDE platform: a keyboard or mouse shortcut. */
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
