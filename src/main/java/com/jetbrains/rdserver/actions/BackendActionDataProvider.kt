package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.extensions.ExtensionPointName

interface BackendActionDataProvider {
  companion object {
    val EP_NAME: ExtensionPointName<BackendActionDataProvider> =
      ExtensionPointName.create("com.intellij.rdserver.backendActionDataProvider")
  }

  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)
}
