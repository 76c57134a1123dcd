/* Stand-in for the host IDE protocol model: a control that validates the value of its property. */
package com.jetbrains.ide.model.uiautomation

open class BeControlWithValidationOnProperty : BeControlWithValidation()
