/*
 * Holds three untyped arguments and a selector, and when the composer invokes it, it calls the one
 * composable target that the selector picks with those arguments. Selectors 0 through 12 each have
 * their own branch, and any other value falls to the text layout branch. The changed argument that
 * invoke receives is never read. Each call instead gets flags derived from the stored changedBits,
 * so the object can be invoked again later with the same inputs.
 */
package app.screens

import app.bottomsheet.ScreenComposables
import app.bottomsheet.ValueBubble
import app.ui.CheckListItem
import app.components.OtpField
import app.components.TextLayout
import app.dispatch.Composer
import app.dispatch.updateChangedFlags
import app.lambdas.ComposableLambdaImpl
import app.layout.LayoutConstraints
import app.lazylayout.MeasureHolder
import app.lazylayout.ScreenComposablesHolder
import app.material.SliderState
import app.modifier.Modifier
import app.navhost.BackStackEntry
import app.navhost.NavController
import app.navigation.MotionDetectionViewModel
import app.node.NodeOwner
import app.platform.NavGraphBuilder
import app.platform.NavHost
import app.saveable.LayoutHolder
import app.saveable.ScreenStyles
import app.textselection.SelectionContent
import library.versions.Wrapper
import app.ui.text.SelectionState
import app.ui.text.TextLayoutHolder
import app.ui.text.TextLayoutState
import app.widgets.BackStackEntryContent
import app.widgets.ScreenContent
import com.renvobex.juleo.models.dataModels.components.BottomBarModel
import com.renvobex.juleo.models.dataModels.components.CheckListItemModel
import com.renvobex.juleo.models.dataModels.components.OtpModel
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import live.hms.video.sdk.models.HMSPeer

/**
 * Each branch casts payload, model and extra to its own types, so a selector paired with the wrong
 * arguments fails with a ClassCastException, or a NullPointerException for null, only when
 * invoked.
 */
class ComponentContentLambda(
    val payload: Any?,
    val model: Any?,
    val extra: Any?,
    val changedBits: Int,
    val selector: Int
) : (Composer, Int) -> Unit {

    /**
     * This constructor takes model before payload and swaps them into the primary order. With
     * selector fixed at 12, that branch reads model as SliderModel and payload as String.
     */
    constructor(model: SliderModel?, payload: String?, extra: SliderState?, changedBits: Int) :
        this(payload, model, extra, changedBits, 12)

    /**
     * The incoming changed value is ignored, and every branch works only from changedBits.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (selector) {
            0 -> {
                // Most branches set bit 0 before calling updateChangedFlags, so changedBits 6 is
                // passed in as 7 and 7 stays 7.
                VideoCallText(payload as String, model as TextModel, extra as ColorDecoder, composer, updateChangedFlags(changedBits or 1))
            }
            1 -> {
                VideoCallPeer(payload as HMSPeer, model as TextModel, extra as ColorDecoder, composer, updateChangedFlags(changedBits or 1))
            }
            2 -> {
                BackStackEntryContent(payload as BackStackEntry, model as ScreenStyles, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            // This branch hands model and extra to the ComposableLambdaImpl uncast, and that
            // implementation interprets them.
            3 -> {
                // The forced bit is set after the flags are updated here
                (payload as ComposableLambdaImpl).invoke(model, extra, composer, updateChangedFlags(changedBits) or 1)
            }
            4 -> {
                (payload as LayoutHolder).Render(model, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            5 -> {
                NavHost(payload as NodeOwner, model as NavGraphBuilder, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            6 -> {
                ScreenContent(payload as Wrapper, model as MeasureHolder, extra as LayoutConstraints, composer, updateChangedFlags(changedBits or 1))
            }
            7 -> {
                (payload as ScreenComposablesHolder).Content(model, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            8 -> {
                SelectionContent(payload as Modifier, model as SelectionState, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            9 -> {
                ScreenComposables.BottomBar(payload as NavController, model as BottomBarModel, extra as MotionDetectionViewModel, composer, updateChangedFlags(changedBits or 1))
            }
            10 -> {
                CheckListItem(payload as CheckListItemModel, model as (Any?) -> Unit, extra as (Any?) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            11 -> {
                OtpField(payload as OtpModel, model as OtpVerificationState, extra as (Any?) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
            12 -> {
                ValueBubble(model as SliderModel, payload as String, extra as SliderState, composer, updateChangedFlags(changedBits or 1))
            }
            else -> {
                // This branch is reached for every selector outside 0 to 12, negative values
                // included.
                TextLayout(payload as TextLayoutHolder, model as TextLayoutState, extra as (Composer, Int) -> Unit, composer, updateChangedFlags(changedBits or 1))
            }
        }
    }
}
