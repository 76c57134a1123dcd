/* Stand-in for the host IDE platform's protocol model: a plug-in as described to the other side. */
package com.jetbrains.rd.ide.model

data class PluginDescriptorModel(val id: String, val name: String, val version: String)
