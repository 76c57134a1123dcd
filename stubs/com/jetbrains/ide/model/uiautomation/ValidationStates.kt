/* Stand-in for the host IDE protocol model: the outcome of validating a control. */
package com.jetbrains.ide.model.uiautomation

enum class ValidationStates { validationPassed, validationWarning, validationError }
