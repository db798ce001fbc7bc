/*
 * Wraps a no-argument block as a Function0 that runs it on invoke.
 */
package app.screens

class InvokeBlockLambda(val block: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        block()
    }
}
