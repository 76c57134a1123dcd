/*
 * Coroutine body that shows the resource at one owner index, with a callback that refreshes that
 * index, then may flip a shared flag.
 */
package com.jetbrains.thinclient.resource.async

import com.intellij.ide.h.v
import kotlinx.coroutines.CoroutineScope

private class LoadResourceTask(private val owner: ConsentSource, private val index: Int, private val path: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flag = Mutex2.isSet()
        val resourceRef = owner.getRef(index)
        owner.show(resourceRef, path) {
            owner.refresh(index)
        }

        if (v.m()) {
            // Writes the inverse of the value read before show, so any change made meanwhile is
            // overwritten.
            Mutex2.set(!flag)
        }
    }
}
