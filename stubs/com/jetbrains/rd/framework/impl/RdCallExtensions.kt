/* Stand-in for the rd framework (rd-framework): starting a call and handling its successful result. */
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.SynchronousScheduler

/** Starts the call off the caller's thread; [onSuccess] gets the result when the call succeeds. */
fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) =
  startAndAdviseOn(Lifetime.Eternal, SynchronousScheduler, request) { if (it is RdTaskResult.Success) onSuccess(it.value) }
