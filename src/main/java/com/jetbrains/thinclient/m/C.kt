package com.jetbrains.thinclient.m

import com.intellij.platform.split.connection.C.Q
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.link.LinkCommand
import com.jetbrains.thinclient.link.LinkConnectionLoop
import com.jetbrains.thinclient.m.u.X
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * A connection the launcher asked for: [X] when another client process already serves this machine,
 * [Link] when this process runs it.
 */
sealed class C {
  abstract fun m()

  class X : C() {
    override fun m() {}
  }

  internal class Link(private val arguments: ConnectionFlowArguments) : C() {
    override fun m() {
      com.jetbrains.thinclient.m.u.X.C_2.m(ConnectionStateKind.Connecting)
      val commands = flowOf<LinkCommand>(LinkConnectionLoop.NewConnection(arguments.url))
      Q.c.C().C().launch {
        LinkConnectionLoop(arguments.userName, commands).run()
      }
    }
  }
}
