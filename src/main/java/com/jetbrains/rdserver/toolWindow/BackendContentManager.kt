package com.jetbrains.rdserver.toolWindow

import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Contents of a backend tool window; the panel shows the selected content, or the empty text when there is none.
 */
internal class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager {
  private val contents = ArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private var selected: Content? = null

  private val panel = object : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText(this)
    override fun getEmptyText(): StatusText = emptyText
  }

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(this, content, contents.size - 1)) }
    if (selected == null) setSelectedContent(content)
  }

  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    val index = contents.indexOf(content)
    if (index < 0) return false
    contents.removeAt(index)
    if (selected == content) setSelectedContent(contents.getOrNull(minOf(index, contents.size - 1)))
    listeners.forEach { it.contentRemoved(ContentManagerEvent(this, content, index)) }
    return true
  }

  override fun getContents(): Array<Content> = contents.toTypedArray()

  override fun getContentCount(): Int = contents.size

  override fun getSelectedContent(): Content? = selected

  override fun setSelectedContent(content: Content?) {
    if (selected == content) return
    selected = content
    panel.removeAll()
    content?.let { panel.add(it.component, BorderLayout.CENTER) }
    panel.revalidate()
    listeners.forEach { it.selectionChanged(ContentManagerEvent(this, content, contents.indexOf(content))) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun removeContentManagerListener(listener: ContentManagerListener) {
    listeners.remove(listener)
  }

  override fun dispose() {
    listeners.clear()
    contents.clear()
    selected = null
    panel.removeAll()
  }

  override fun toString(): String = "BackendContentManager(${toolWindow.id})"
}
