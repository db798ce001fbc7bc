/*
 * No-op callback used as renderText's default passValue.
 */
package app.textfield

import kotlin.Pair

object EmptyPairReceiver : (Pair<*, *>) -> Unit {
    override fun invoke(p1: Pair<*, *>) {}

}
