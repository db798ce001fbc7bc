package app.screens

import app.dispatch.MutableState
import app.geometry.Offset

class StateSetterLambda(val state: MutableState<Offset>) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Throws if the value is not an Offset.
        state.value = value as Offset
    }
}
