/*
 * Argument-free action with an empty body, usable wherever a callback is required.
 */
package app.bottomsheet

object NoOpUnitAction : Function0<Unit> {
    override fun invoke() {
    }
}
