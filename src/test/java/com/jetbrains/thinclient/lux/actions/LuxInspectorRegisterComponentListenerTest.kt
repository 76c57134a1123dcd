package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.LuxEventSynchronizer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.DefaultListModel

class LuxInspectorRegisterComponentListenerTest {
  @Test
  fun `each event sent is appended to the inspector's list`() {
    val sent = mutableListOf<LxEvent>()
    val synchronizer = LuxEventSynchronizer { sent.add(it) }
    val eventModel = DefaultListModel<LxEvent>()
    val lifetime = LifetimeDefinition()
    synchronizer.addListener(lifetime, LuxInspectorRegisterComponentListener(eventModel))

    val click = LxEvent("click", 1, 2)
    synchronizer.sendEvent(click)
    lifetime.terminate()
    synchronizer.sendEvent(LxEvent("move", 3, 4))

    assertEquals(listOf(click), eventModel.elements().toList())
    assertEquals(2, sent.size)
  }
}
