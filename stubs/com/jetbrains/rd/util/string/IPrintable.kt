/* Stand-in for the rd framework (rd-core): a value that can print itself. */
package com.jetbrains.rd.util.string

interface IPrintable {
  fun print(printer: StringBuilder) {
    printer.append(toString())
  }
}
