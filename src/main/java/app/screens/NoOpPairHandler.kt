/*
 * A pair callback that ignores its argument and does nothing.
 */
package app.screens

object NoOpPairHandler : (Pair<String, String>) -> Unit {
    override fun invoke(p1: Pair<String, String>) {
    }
}
