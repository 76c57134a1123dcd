/* Stand-in for the host IDE platform: a composite model that is known before the composite is created. */
package com.intellij.openapi.fileEditor.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrecomputedFlow(val model: EditorCompositeModel, val restored: Boolean) : Flow<EditorCompositeModel> {
  override suspend fun collect(collector: FlowCollector<EditorCompositeModel>) {
    collector.emit(model)
  }
}
