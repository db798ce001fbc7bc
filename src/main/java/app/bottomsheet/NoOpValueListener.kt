/*
 * Range listener that ignores every value it receives.
 */
package app.bottomsheet

object NoOpValueListener : (ClosedFloatingPointRange<Float>) -> Unit {
    override fun invoke(value: ClosedFloatingPointRange<Float>) {
        // Empty block
    }
}
