/*
 * Writes each received Offset into the held MutableState, and any other argument fails the cast.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class StateSetterLambda(val state: MutableState<Offset>) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        state.value = value as Offset
    }
}
