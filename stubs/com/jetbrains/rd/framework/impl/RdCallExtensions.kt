/* Stand-in for the rd framework (rd-framework): starting a call and handling its successful result. */
package com.jetbrains.rd.framework.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Starts the call off the caller's thread; [onSuccess] gets the result when the call succeeds. */
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  CoroutineScope(Dispatchers.Default).launch {
    val result = runCatching { startSuspending(request) }
    result.onSuccess(onSuccess)
  }
}
