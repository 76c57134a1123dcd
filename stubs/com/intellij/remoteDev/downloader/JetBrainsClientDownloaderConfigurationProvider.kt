/* Stand-in for the host IDE platform: settings of the client download and its installations. */
package com.intellij.remoteDev.downloader

interface JetBrainsClientDownloaderConfigurationProvider {
  val clientVersionManagementEnabled: Boolean
}
