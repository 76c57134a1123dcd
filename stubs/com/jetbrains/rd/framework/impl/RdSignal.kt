/* Stand-in for the rd framework (rd-framework): a signal of a model; what one side fires, the subscribers get. */
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.reactive.Signal

class RdSignal<T> : Signal<T>()
