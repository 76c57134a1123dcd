/* Stand-in for the fleet kernel rebase: the client clock a database snapshot carries. */
@file:JvmName("RebaseKt")
package fleet.kernel.rebase

import com.jetbrains.rhizomedb.DB
import fleet.util.CompressedVectorClock

fun DB.getClientClock(): CompressedVectorClock? = clientClock
