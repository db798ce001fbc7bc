/*
 * Copies the size of each LayoutCoordinates it receives into the held MutableState, so readers of
 * that state see the latest measured size.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class CoordinatesStateLambda(val state: MutableState<IntSize>) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        state.value = (value as LayoutCoordinates).size
    }
}
