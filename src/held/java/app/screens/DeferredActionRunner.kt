/*
 * Packs several deferred jobs into one zero-argument function, each reading five untyped slots
 * cast back to the types its kind expects. The kind chooses among dispatching a stored click
 * action, updating popup parameters, building a BubbleAnimationBlock, and launching a bottom sheet
 * reset job. The slot order differs per kind, so a caller must place each argument in the slot its
 * kind reads.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import app.navigation.AuxiliaryScreenViewModel
import app.navigation.BottomSheetViewModel
import app.bottomsheet.ResetScreenStateJob
import app.bubble.BubbleAnimationBlock
import app.bubble.BubbleStyle
import app.common.BubbleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeferredActionRunner(
    private val stateSource: Any?,
    private val host: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val callback: Any?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Maps popup arguments onto kind 1 slots: popup to stateSource, properties to host, testTag to
     * arg1, layoutDirection to arg2 and onDismissRequest to callback.
     */
    constructor(
        popup: PopupLayout,
        onDismissRequest: () -> Unit,
        properties: PopupProperties,
        testTag: String,
        layoutDirection: LayoutDirection,
    ) : this(popup, properties, testTag, layoutDirection, onDismissRequest, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // The state is read when invoke runs, not when the runner is built, so the latest
            // stored action is used; a null value does nothing.
            0 -> {
                val mutable = stateSource as MutableState<*>
                val value = mutable.value as ClickActionModel?
                if (value != null) {
                    val pair = value.action()
                    (host as AuxiliaryScreenViewModel).handleAction(
                        pair,
                        arg1 as (Boolean, String?, () -> Unit) -> Unit,
                        arg2 as (String) -> Unit,
                        callback as () -> Unit,
                    )
                }
                return Unit
            }
            1 -> {
                (stateSource as PopupLayout).updateParameters(
                    callback as () -> Unit,
                    host as PopupProperties,
                    arg1 as String,
                    arg2 as LayoutDirection,
                )
                return Unit
            }
            // The only kind that returns a value other than Unit; the other kinds run for their
            // effect.
            2 -> {
                return BubbleAnimationBlock(
                    stateSource as BubbleSource,
                    host as BubbleStyle,
                    arg1 as String,
                    arg2 as Density,
                    callback as LayoutDirection,
                )
            }
            else -> {
                (stateSource as CoroutineScope).launch {
                    // Runs inside the launched coroutine, which receives the coroutine's own
                    // scope.
                    ResetScreenStateJob(
                        host as y0.d1_2,
                        arg1 as BottomSheetModel,
                        arg2 as BottomSheetViewModel,
                        callback as () -> Unit,
                    ).invoke(this)
                }
                // Returns at once after launch and does not wait for the job.
                return Unit
            }
        }
    }
}
