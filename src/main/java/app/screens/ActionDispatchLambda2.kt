/*
 * Wraps the camera view model's action handling as a one-argument function object. invoke casts
 * its argument according to index and then does one of two things. It either forwards a click
 * action to onAction along with the save callback, or, for index 2, ends recording and hands the
 * result and the items to that callback.
 */
package app.screens

import app.navigation.RapidFireCameraViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import kotlin.jvm.internal.Lambda

// Dispatches click actions and save results to the view model; the index selects the variant.
class ActionDispatchLambda2(
    private val state: RapidFireCameraViewModel,
    private val onCompleteValue: Function2<Any?, List<*>?, Unit>,
    private val index: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(clickType: Any?): Any {
        when (index) {
            0 -> { val c = clickType as ClickActionModel; state.onAction(action = c, onVideoSaved = onCompleteValue) }
            // A null pair is skipped. Otherwise only the pair's first element is used, and a first
            // element of another type throws ClassCastException.
            1 -> { val action = clickType as Pair<*, *>?; action?.let { @Suppress("UNCHECKED_CAST") val a = it.first as ClickActionModel; state.onAction(action = a, onVideoSaved = onCompleteValue) } }
            // Both flags are cleared before the callback runs, so recording and the overlay are
            // already off when onCompleteValue receives the result and state.items.
            2 -> { val res = clickType as kotlin.Result<*>; state.recording.value = false; state.overlayVisible.value = false; onCompleteValue(res, state.items) }
            else -> { val action = clickType as Pair<*, *>; @Suppress("UNCHECKED_CAST") val a = action.first as ClickActionModel; state.onAction(action = a, onVideoSaved = onCompleteValue) }
        }
        // Every branch ends here, so callers always get Unit back and never a value.
        return Unit
    }
}
