package com.intellij.platform.split.connection.C

import java.util.Date

/**
 * The host's product, as the connection reports it: the product code the client licenses it by, whether one of its
 * plugins carries the licence, the plugins that take part in licensing, its build, its licence code, its release date
 * and release version.
 */
class o(
  private val productCode: String,
  private val licensedByPlugin: Boolean,
  private val plugins: List<Plugin>,
  private val buildNumber: String,
  private val licenseCode: String,
  private val releaseDate: Date,
  private val releaseVersion: Int,
) {
  fun l(): String = productCode

  fun C(): Boolean = licensedByPlugin

  fun h(): List<Plugin> = plugins

  fun m(): String = buildNumber

  fun G(): String = licenseCode

  fun releaseDate(): Date = releaseDate

  fun releaseVersion(): Int = releaseVersion

  override fun toString(): String = "$productCode $buildNumber"

  /**
   * A plugin of the host that takes part in licensing: its product code, name, plugin id and version.
   */
  class Plugin(
    private val productCode: String,
    private val name: String,
    private val pluginId: String,
    private val version: String,
  ) {
    fun R(): String = productCode

    fun G(): String = name

    fun k(): String = pluginId

    fun h(): String = version
  }
}
