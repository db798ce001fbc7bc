/*
 * Holds compose state for a clickable element and reacts to clicks. Every click sends its tracking
 * data first, and then the type decides the effect: start the animation, flip the toggle, or call
 * onSave with two nulls while the toggle is off. Any other type only tracks.
 */
package app.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.types.ActionType

class ActionViewModel : ViewModel() {
    var index = 0
    var count = 0
    var items: List<Any?> = emptyList()
    val selectedItem = mutableStateOf<Any?>(null)
    val toggleState = mutableStateOf(false)
    val isAnimationPlaying = mutableStateOf(false)
    val pendingItem = mutableStateOf<Any?>(null)

    fun isToggled(): Boolean = toggleState.value

    fun handleClick(
        clickAction: ClickActionModel,
        onSave: (Any?, Any?) -> Unit
    ) {
        TrackingUtils.track(clickAction.trackingData)
        when (ActionType.getType(clickAction.type)) {
            ActionType.ANIMATION_ON_TAP -> {
                isAnimationPlaying.value = true
            }

            ActionType.TOGGLE -> {
                // Each TOGGLE click flips the current value, so two clicks restore it.
                toggleState.value = !isToggled()
            }

            ActionType.SAVE -> {
                // saving is only allowed while the toggle is off
                if (!isToggled()) {
                    onSave(null, null)
                }
            }

            else -> {}
        }
    }
}
