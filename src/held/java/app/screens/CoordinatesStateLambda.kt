package app.screens

import app.dispatch.MutableState
import app.layout.LayoutCoordinates
import app.units.IntSize

class CoordinatesStateLambda(val state: MutableState<IntSize>) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Stores only the measured size; the position is ignored.
        state.value = IntSize((value as LayoutCoordinates).packedSize())
    }
}
