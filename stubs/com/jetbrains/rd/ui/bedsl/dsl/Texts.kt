/* Stand-in for the rd UI DSL: the plain text of a caption given to a control builder. */
package com.jetbrains.rd.ui.bedsl.dsl

val String.text: String
  get() = this
