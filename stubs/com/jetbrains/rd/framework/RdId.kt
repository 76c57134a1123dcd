/* Stand-in for the rd framework (rd-framework): the id of a protocol entity. */
package com.jetbrains.rd.framework

data class RdId(val hash: Long) {
  override fun toString(): String = hash.toString()
}
