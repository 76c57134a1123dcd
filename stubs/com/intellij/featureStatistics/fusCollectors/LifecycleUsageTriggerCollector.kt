/* Stand-in for the host IDE platform: the usage collector of the IDE's life cycle; it logs what it would report. */
package com.intellij.featureStatistics.fusCollectors

import com.intellij.openapi.diagnostic.Logger

object LifecycleUsageTriggerCollector {
  private val logger = Logger.getInstance(LifecycleUsageTriggerCollector::class.java)

  fun onIdeStart() {
    logger.info("ide started")
  }
}
