package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.errors.OtherControllerConnectedException
import com.jetbrains.thinclient.connection.errors.RemoteDevErrorException
import com.jetbrains.thinclient.session.ConnectionSession
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs [session] for the link until it fails; a failure the user must see ends the loop from its dialog.
 */
internal suspend fun runTrackedConnection(loop: LinkConnectionLoop, urlFlow: StateFlow<ConnectionInfo>, session: ConnectionSession) {
  try {
    session.start()
    session.connect(urlFlow, loop.userName)
  }
  catch (e: RemoteDevErrorException) {
    loop.handleRemoteDevError(e)
  }
  catch (e: OtherControllerConnectedException) {
    loop.handleOtherControllerConnected()
  }
}
