/*
 * Runs cleanup when a composition effect is disposed, with the integer kind choosing what to
 * reset. The target is cast to the view model or pager that the kind expects, and its flags or
 * saved state are reset. A target of the wrong type for its kind makes the cast throw
 * ClassCastException.
 */
package app.screens

import androidx.compose.runtime.DisposableEffectResult
import app.navigation.RapidFireAudioViewModel
import app.navigation.RapidFireCameraViewModel
import app.navigation.WalkthroughViewModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.PagerModel

class DisposableAction(
    private val kind: Int,
    private val target: Any,
) : DisposableEffectResult {
    override fun dispose() {
        // Kinds 0 and 2 do the same reset, and kinds not listed do nothing.
        when (kind) {
            0 -> {
                val vm = target as RapidFireAudioViewModel
                vm.dialogVisible.value = false
                vm.confirmed.value = false
            }
            1 -> {
                val vm = target as RapidFireCameraViewModel
                vm.recording.value = false
                vm.overlayVisible.value = false
            }
            2 -> {
                val vm = target as RapidFireAudioViewModel
                vm.dialogVisible.value = false
                vm.confirmed.value = false
            }
            3 -> {
                val vm = target as WalkthroughViewModel
                vm._buttonState.value = ButtonState.ENABLED
            }
            13 -> {
                // Drop this pager's saved position; remove the parent entry once it has none left
                val pager = target as PagerModel
                // The nested maps are copied and edited, and the top map is assigned back whole,
                // so pagerPositions is replaced rather than changed in place. A missing parent
                // entry leaves siblings null, so the else branch runs and removes nothing.
                val positions = pagerPositions.toMutableMap()
                val siblings = positions[pager.parentId]?.toMutableMap()
                siblings?.remove(pager.id)
                if (siblings != null && siblings.isNotEmpty()) {
                    positions[pager.parentId] = siblings
                } else {
                    positions.remove(pager.parentId)
                }
                pagerPositions = positions
            }
        }
    }
}
