/*
 * A shared do-nothing Boolean callback, and the private constructor makes NOOP its only instance.
 */
package app.bottomsheet

class NoOpBooleanLambda private constructor() : Function1<Boolean, Unit> {
    companion object {
        val NOOP = NoOpBooleanLambda()
    }

    override fun invoke(value: Boolean) {}
}
