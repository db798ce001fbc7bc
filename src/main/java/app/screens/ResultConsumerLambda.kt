/*
 * Provides four shared one-argument consumers that cast their argument by index, to a number
 * converted to Long, a Boolean or a Pair, and then discard it, so a wrong or null argument fails
 * with an exception.
 */
package app.screens

import kotlin.Pair
import kotlin.jvm.internal.Lambda

class ResultConsumerLambda(arity: Int, @JvmField val index: Int) : Lambda<Unit>(arity), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> (p1 as Number).toLong()
            1 -> p1 as Boolean
            2 -> p1 as Pair<*, *>
            else -> p1 as Boolean
        }
    }

    companion object {
        @JvmField
        val unitOfLong = ResultConsumerLambda(1, 0)

        @JvmField
        val unitOfBoolean = ResultConsumerLambda(1, 1)

        @JvmField
        val unitOfPair = ResultConsumerLambda(1, 2)

        @JvmField
        val unitOfBooleanAlt = ResultConsumerLambda(1, 3)
    }
}
