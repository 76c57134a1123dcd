package com.jetbrains.thinclient.resource.async

/**
 * An owner of resources by index: hands out a resource's reference, shows it for a path, and refreshes it.
 */
internal interface ConsentSource {
  fun getRef(index: Int): Any?

  fun show(ref: Any?, path: String, onShown: () -> Unit)

  fun refresh(index: Int)
}
