/* Stand-in for the host IDE platform: a service container that can also hand out services from coroutines. */
package com.intellij.openapi.components

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T =
    getService(keyClass) ?: serviceNotFoundError(this, keyClass)
}
