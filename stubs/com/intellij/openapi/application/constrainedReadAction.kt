/* Stand-in for the host IDE platform: a read action run once its constraints hold. */
package com.intellij.openapi.application

import kotlinx.coroutines.delay

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T {
  while (!constraints.all { it.isSatisfied() }) delay(10)
  return action()
}
