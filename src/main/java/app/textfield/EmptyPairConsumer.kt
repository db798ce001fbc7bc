/*
 * No-op callback used as renderIcon's default clickedAction.
 */
package app.textfield

import kotlin.Pair

object EmptyPairConsumer : (Pair<*, *>) -> Unit {
    override fun invoke(p1: Pair<*, *>) {}
}
