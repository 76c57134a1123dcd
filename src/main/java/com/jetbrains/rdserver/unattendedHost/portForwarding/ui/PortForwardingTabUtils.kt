package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ui.bedsl.util.ColumnDefinition
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/**
 * Decides which columns the Ports tab shows; registered as an extension, the first one decides.
 */
interface PortForwardingColumnsProvider {
  val columns: Set<PortForwardingBackendControlCenterColumns>
}

object PortForwardingTabUtils {
  private val COLUMNS_EP = ExtensionPointName<PortForwardingColumnsProvider>("com.jetbrains.rdserver.portForwardingColumnsProvider")

  /**
   * A value folded from the current values of [properties], computed again whenever one of them changes.
   */
  fun <T : Any, R> fold(properties: List<IOptPropertyView<T>>, lifetime: Lifetime, initial: R, operation: (R, T?) -> R): IPropertyView<R> {
    val result = Property(initial)
    val update = { result.value = properties.fold(initial) { acc, property -> operation(acc, property.valueOrNull) } }
    properties.forEach { it.advise(lifetime) { update() } }
    update()
    return result
  }

  /**
   * The columns to show: those of the columns extension, or all of them when none is registered.
   */
  fun readColumnsFromExtension(): Set<PortForwardingBackendControlCenterColumns> =
    COLUMNS_EP.extensionList.firstOrNull()?.columns ?: PortForwardingBackendControlCenterColumns.entries.toSet()

  /**
   * Keeps the definitions of the columns shown; [definitions] are given in the order of [PortForwardingBackendControlCenterColumns].
   */
  fun filterPortForwardingColumns(vararg definitions: ColumnDefinition): List<ColumnDefinition> {
    val columns = readColumnsFromExtension()
    return definitions.filterIndexed { index, _ -> PortForwardingBackendControlCenterColumns.entries[index] in columns }
  }
}
