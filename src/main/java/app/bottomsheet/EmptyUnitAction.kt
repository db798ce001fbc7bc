/*
 * Argument-free action that does nothing, for callers that need a no-op callback.
 */
package app.bottomsheet

object EmptyUnitAction : Function0<Unit> {
    override fun invoke() {
    }
}
