/*
 * Adapts one argument for pairAction according to dataType. With 1 it casts the argument to a
 * float range and passes a range rebuilt from its two ends; with 0 and every other value it casts
 * the argument to a Pair.
 */
package app.bottomsheet

import kotlin.Pair

class PairActionDispatcher(private val dataType: Int, val pairAction: (Any) -> Unit) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (this.dataType) {
            0 -> pairAction.invoke(p1 as Pair<*, *>)
            1 -> {
                // Hands the slider's two ends on as a float range
                @Suppress("UNCHECKED_CAST")
                val range = p1 as ClosedFloatingPointRange<Float>
                pairAction.invoke(range.start..range.endInclusive)
            }
            else -> pairAction.invoke(p1 as Pair<*, *>)
        }
    }
}
