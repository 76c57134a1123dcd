package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionModel
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmission
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionHandler
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The client's side of file transmission with the backend, over the session's transmission model.
 */
class ThinClientFileTransmission(lifetime: Lifetime, model: FileTransmissionModel) :
  FileTransmission by FileTransmissionHandler(lifetime, model)
