package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.util.Consumer
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue
import java.awt.Point
import javax.swing.JList

class BackendBePopupTest {
  private val session = ClientAppSessionImpl(ClientId("guest"), null)
  private val activePopups = BackendPopupModelHost.getInstance(session).uiModel.activePopups
  private val list = JList(arrayOf("first", "second"))

  private fun createPopup(): BackendBeAbstractPopup {
    val builder = BackendBePopupChooserBuilder(session, list)
    builder.setTitle("Choose")
    builder.setItemChosenCallback(Consumer<String> { })
    return builder.createPopup() as BackendBeAbstractPopup
  }

  @Test
  fun `chooser popup is shown on the client at its screen point and removed when disposed`() {
    val popup = createPopup()
    popup.showInScreenCoordinates(list, Point(10, 20))

    val model = activePopups.values.single()
    assertEquals("Choose", model.title)
    val context = model.context as BePopupPositionScreenPointContext
    assertEquals(10 to 20, context.x to context.y)
    assertTrue(popup.isVisible)

    popup.dispose()
    EventQueue.invokeAndWait { }
    assertTrue(activePopups.isEmpty())
    assertTrue(popup.isDisposed)
    assertFalse(popup.isVisible)
  }

  @Test
  fun `popup shown on the host stops following its content when disposed`() {
    val listeners = list.componentListeners.size
    val popup = BackendBePopupChooserBuilder(ClientAppSessionImpl(ClientId.localId, null), list).createPopup() as BackendBeAbstractPopup
    popup.showInScreenCoordinates(list, Point(0, 0))
    assertTrue(list.componentListeners.size > listeners)
    popup.dispose()
    assertEquals(listeners, list.componentListeners.size)
  }

  @Test
  fun `popup closed by the client runs its final runnable`() {
    val popup = createPopup()
    var finished = false
    popup.setFinalRunnable { finished = true }
    popup.showInScreenCoordinates(list, Point(0, 0))

    activePopups.clear()
    EventQueue.invokeAndWait { }
    assertTrue(finished)
    assertFalse(popup.isVisible)
  }
}
