/* Stand-in for the host IDE platform: marks exceptions that steer control flow and are not errors to log. */
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
