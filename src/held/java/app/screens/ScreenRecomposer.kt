/*
 * Re-invokes one of nine composable functions from stored arguments when called with a composer.
 * The four untyped slots hold that target's arguments; kind picks the target, and each branch
 * casts the slots to its parameter types and forwards defaults unchanged. Flags always come from
 * the stored changed value, never from the changedFlags passed to invoke. A slot whose content
 * does not match the cast for its kind throws ClassCastException only when invoke runs, not at
 * construction.
 */
package app.screens

import app.compose.ComposableScopeFunction
import app.content.ItemContent
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.forms.FormAction
import app.forms.FormModel
import app.forms.FormRenderer
import app.forms.FormState
import app.host.NavHostController
import app.navigation.BottomSheetViewModel
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel
import app.navigation.StatefulViewModel
import app.player.PlayerHandle
import app.ui.BottomSheet
import app.ui.VideoComposables
import app.ui.lambdas.PopupAlignment
import app.ui.lambdas.PositionProvider
import app.ui.lambdas.PositionedPopup
import app.ui.layout.LayoutConstraints
import app.ui.screens.BottomListItemView
import app.ui.screens.ListItemScreen
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.VideoModel
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import library.versions.Wrapper

// Recomposition adapter pairing a component's "changed" bitmask with bound props,
// deferred until the host recomposes this scope.
class ScreenRecomposer(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val kind: Int
) : Function2<Composer?, Int, Unit> {

    /**
     * Takes the function before the item content and stores them swapped, so fourth holds the
     * Function1 and third the ItemContent, matching the primary slot order.
     */
    constructor(
        first: Any?,
        second: Any?,
        fourth: Function1<*, *>,
        third: ItemContent,
        changed: Int,
        defaults: Int,
        kind: Int
    ) : this(first, second, third, fourth, changed, defaults, kind)

    /**
     * Each branch ORs bit 0 into the stored changed before ComposeRuntime.updateChangedFlags; for
     * example changed = 6 becomes 7 and changed = 7 stays 7, so the bit is set whatever was
     * captured.
     */
    override fun invoke(composer: Composer?, changedFlags: Int) {
        // Kinds 0 to 7 have their own branch; any other value, negative ones included, goes to the
        // form renderer.
        when (kind) {
            0 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val viewModel = third as BottomSheetViewModel
                val onClick = fourth as Function1<*, *>
                // The second slot is cast as a nullable ComposableScopeFunction here, so a null
                // second slot passes through as the optional callback.
                BottomSheetScreenContent.BottomSheetScreen(
                    first as BottomSheetScreenModel,
                    second as ComposableScopeFunction?,
                    viewModel,
                    onClick,
                    composer,
                    flags,
                    defaults
                )
            }
            1 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val type = third as ScreenType
                val screenViewModel = fourth as ScreenViewModel
                // Kind 1 passes the slots in stored order: navigation controller, motion view
                // model, screen type, screen view model.
                InfoScreen(
                    first as NavHostController,
                    second as MotionDetectionViewModel,
                    type,
                    screenViewModel,
                    composer,
                    flags,
                    defaults
                )
            }
            2 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val text = third as String
                val type = fourth as ScreenType
                ScreenHost.ScreenContent(
                    first as NavHostController,
                    second as StatefulViewModel,
                    text,
                    type,
                    composer,
                    flags,
                    defaults
                )
            }
            3 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val onSelect = fourth as Function1<*, *>
                val content = third as Function2<*, *, *>
                // The fourth slot is read as the selection callback and placed before the third
                // slot's content lambda, so callers must store them in that crossed order.
                BottomListItemView.renderItem(
                    first as ListItemModel,
                    second as SelectionState,
                    onSelect,
                    content,
                    composer,
                    flags,
                    defaults
                )
            }
            4 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val alignment = third as PopupAlignment
                val content = fourth as Function2<*, *, *>
                // Here the order is not crossed: the third slot is the alignment and the fourth
                // the popup content.
                PositionedPopup.show(
                    first as PositionProvider,
                    second as Function0<*>,
                    alignment,
                    content,
                    composer,
                    flags,
                    defaults
                )
            }
            5 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val wrapper = third as Wrapper
                val content = fourth as Function2<*, *, *>
                ListItemScreen.ListItemContent(
                    first as Function0<*>,
                    second as LayoutConstraints,
                    wrapper,
                    content,
                    composer,
                    flags,
                    defaults
                )
            }
            6 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val onDismiss = third as Function0<*>
                val onClick = fourth as Function1<*, *>
                // Unlike kind 0, the second slot is cast as non-null, so a null there throws.
                BottomSheet(
                    first as BottomSheetModel,
                    second as ComposableScopeFunction,
                    onDismiss,
                    onClick,
                    composer,
                    flags,
                    defaults
                )
            }
            7 -> {
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val secondCallback = fourth as Function1<*, *>
                val firstCallback = third as Function1<*, *>
                // The fourth slot's callback is passed ahead of the third slot's, reversing their
                // stored order.
                VideoComposables.renderVideo(
                    first as VideoModel,
                    second as PlayerHandle,
                    secondCallback,
                    firstCallback,
                    composer,
                    flags,
                    defaults
                )
            }
            else -> {
                // Fallback for every unlisted kind; the first slot must hold a FormModel or the
                // cast fails.
                val flags = ComposeRuntime.updateChangedFlags(changed or 1)
                val action = third as FormAction
                val content = fourth as Function2<*, *, *>
                FormRenderer.render(
                    first as FormModel,
                    second as FormState,
                    action,
                    content,
                    composer,
                    flags,
                    defaults
                )
            }
        }
    }
}
