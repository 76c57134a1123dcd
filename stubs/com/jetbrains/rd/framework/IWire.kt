/*
 * Stand-in for the rd framework (rd-framework): the wire a protocol sends its messages over, and whether it is connected.
 */
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IPropertyView

interface IWire {
  val connected: IPropertyView<Boolean>
}
