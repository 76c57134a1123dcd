/* Stand-in for the host IDE platform: whether the application runs as part of a distributed test. */
@file:JvmName("DistributedTestsKt")
package com.intellij.remoteDev.tests

import com.intellij.openapi.application.Application

val Application.isDistributedTestMode: Boolean
  get() = System.getProperty("rdct.testMode").toBoolean()
