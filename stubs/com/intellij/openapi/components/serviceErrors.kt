/* Stand-in for the host IDE platform: the error raised when a requested service is not registered. */
@file:JvmName("ServiceErrorsKt")
package com.intellij.openapi.components

fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): Nothing =
  throw IllegalStateException("Cannot find service ${serviceClass.name} in $componentManager")
