/*
 * Focus-properties callback that points one focus direction at a fixed target requester.
 */
package app.textfield

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesSetter(private val mode: Int, private val focusTarget: FocusRequester) : Function1<FocusProperties, Unit> {
    override operator fun invoke(focusProperties: FocusProperties) {
        // Mode 0 sets the next target; every other mode value sets the previous one.
        when (mode) {
            0 -> {
                focusProperties.next = focusTarget
            }
            else -> {
                focusProperties.previous = focusTarget
            }
        }
    }
}
