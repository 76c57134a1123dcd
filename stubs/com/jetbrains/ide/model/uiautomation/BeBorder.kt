/* Stand-in for the host IDE protocol model: a border drawn around a control. */
package com.jetbrains.ide.model.uiautomation

open class BeBorder
