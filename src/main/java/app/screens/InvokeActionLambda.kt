package app.screens

import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Runs the action; the received pair is not used
class InvokeActionLambda(private val action: Function0<*>) : Function1<Pair<*, *>, Unit> {
    override fun invoke(pair: Pair<*, *>) {
        // The action runs on every call, whatever the pair holds.
        action.invoke()
    }
}
