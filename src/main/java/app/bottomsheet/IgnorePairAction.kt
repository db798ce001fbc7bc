/*
 * Callback that takes a pair and discards it, for callers that need a no-op.
 */
package app.bottomsheet

import kotlin.Pair

object IgnorePairAction : Function1<Pair<Any?, Any?>, Unit> {
    override fun invoke(p1: Pair<Any?, Any?>) {
    }
}
