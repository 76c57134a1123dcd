package com.jetbrains.thinclient.connection

object ResourceRef {
  fun flags(): Any? = null
}
