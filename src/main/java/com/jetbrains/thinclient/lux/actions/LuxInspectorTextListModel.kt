/*
 * Builds a list of the non-blank text strings drawn into one panel's buffer during a forced host
 * repaint. A renderer listener, registered under a private lifetime, collects the trimmed text
 * commands and fires interval-added events. That lifetime is terminated in the repaint callback,
 * which ends collection.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import javax.swing.AbstractListModel

class LuxInspectorTextListModel(holder: LuxFrontendComponentHolder) :
    AbstractListModel<String>() {
    private val allText = ArrayList<String>()

    init {
        val rendererListener = object : LuxRendererListener {
            override fun afterDrawOperationAppliedOnBuffer(operation: LxDrawOperation) {
                val command = operation.command as? LxDrawTextCommand ?: return
                val content = command.text.trim()
                // Whitespace-only text is skipped, e.g. "  " trims to an empty string.
                if (content.isEmpty()) return
                allText.add(content)
                // Signals a single row appended at the new last index, e.g. index 2 once the list
                // holds three strings.
                fireIntervalAdded(this@LuxInspectorTextListModel, allText.size - 1, allText.size - 1)
            }
        }
        val rendererListenerLifetime = LifetimeDefinition()
        holder.panel.addRendererListener(rendererListenerLifetime, rendererListener)
        // Collect text drawn during one host repaint, then stop listening
        holder.panel.forceHostToRepaint {
            rendererListenerLifetime.terminate()
        }
    }

    override fun getSize(): Int = allText.size

    override fun getElementAt(index: Int): String = allText[index]
}
