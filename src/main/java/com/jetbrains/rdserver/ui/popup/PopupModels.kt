package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.ui.popup.PopupAnchor
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap

fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor = BeComponentAnchor.valueOf(name)

/** Runs [handler] once, in [modality], when [key] is removed from the map. */
fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modality: ModalityState, handler: () -> Unit) {
  val removal = lifetime.createNested()
  advise(removal.lifetime) { event ->
    if (event is IViewableMap.Event.Remove && event.key == key) {
      removal.terminate()
      ApplicationManager.getApplication()?.invokeLater(handler, modality) ?: handler()
    }
  }
}
