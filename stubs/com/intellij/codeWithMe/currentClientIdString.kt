/* Stand-in for the host IDE platform: the current client id of this thread, as its string value. */
@file:JvmName("CurrentClientIdStringKt")
package com.intellij.codeWithMe

var currentClientIdString: String?
  get() = ClientId.currentOrNull?.value
  set(value) = ClientId.setCurrentValue(value)
