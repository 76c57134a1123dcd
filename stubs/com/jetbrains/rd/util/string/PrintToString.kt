/* Stand-in for the rd framework (rd-core): the printed form of a model value, for logs. */
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = toString()
