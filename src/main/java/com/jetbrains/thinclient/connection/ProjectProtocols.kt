package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

/**
 * The protocol each project of the client talks to its host through.
 */
object ProjectProtocols {
  private val PROTOCOL: Key<IProtocol> = Key.create("thinclient.project.protocol")

  fun getProtocol(project: Project): IProtocol =
    project.getUserData(PROTOCOL) ?: throw IllegalStateException("${project.name} has no protocol")

  fun setProtocol(project: Project, protocol: IProtocol) {
    project.putUserData(PROTOCOL, protocol)
  }
}
