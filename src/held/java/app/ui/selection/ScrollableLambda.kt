/*
 * Composes a text field's scrollable content area. It builds a base modifier from the layout
 * state's minimum height and a line-count sizing step, decides which selection edge scrolling
 * should follow, and picks a vertical or horizontal scroll modifier from the scroll state's axis.
 * These are chained with the caller's prefix, suffix, start and end modifiers and the viewport
 * requester, and FieldContentLambda is placed inside them. selectionState is shared between
 * passes: each pass reads previousSelection before overwriting it.
 */
package app.ui.selection

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.ButtonHelper
import caption.CaptionCodec
import composition.ComposableLambdas
import focus.FocusTarget
import input.FieldValue
import inspection.InspectorDefaults
import keyboard.KeyboardHandler
import palette.FieldColors
import scroll.ScrollAxis
import shared.IndexedLambda
import text.PackedRange
import text.TextAppearance
import ui.ModifierFactories
import viewport.ViewportRequester
import widgets.Clipping
import widgets.ContentLayout
import kotlin.jvm.internal.Lambda

/**
 * A two-argument composable body that takes the composer and its change flags; all other inputs
 * come from the constructor.
 */
class ScrollableLambda(
    private val state: LayoutState,
    private val textLayout: TextAppearance,
    private val startOffset: Int,
    private val endOffset: Int,
    private val selectionState: FieldScrollState,
    private val selection: FieldValue,
    private val resolver: CaptionCodec,
    private val prefixModifier: Modifier,
    private val suffixModifier: Modifier,
    private val startModifier: Modifier,
    private val endModifier: Modifier,
    private val scrollState: ViewportRequester,
    private val colors: FieldColors,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val onValueChange: Function1<*, *>,
    private val keyboard: KeyboardHandler,
    private val focusRequester: FocusTarget
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    public override fun invoke(composer: Composer, `$changed`: Int) {
        // When the change bits masked with 0xB equal 0x2 and the composer can skip, nothing is
        // emitted again and the whole group is skipped.
        if ((`$changed` and 0xB) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val scrollModalModifier: Modifier
            val layoutModifier: Modifier = Modifier
            val state: LayoutState = this.state
            val baseModifier: Modifier = androidx.compose.foundation.layout.c_2.d(layoutModifier, (state.minHeight.value as Dp).value, Float.NaN)
            val modifierTextLayout: Modifier = ModifierFactories.composed(baseModifier, InspectorDefaults.none, LineCountSizing(startOffset, endOffset, textLayout))
            val buttonHelper: ButtonHelper = ButtonHelper(16, state)
            val orientation = selectionState.orientation.value as ScrollAxis
            val range = selection.range
            // Follow the selection edge that moved since the last pass; if neither moved, follow the range's smaller end.
            var followOffset = (range shr 32).toInt()
            val previousSelection = selectionState.previousSelection
            // The range packs the start in its high 32 bits and the end in its low 32. After a
            // move from (3,3) to (3,7) the start matches, so 7 is followed. For (3,7) again both
            // edges match, and the minimum, 3, is used.
            if (followOffset == (previousSelection shr 32).toInt()) {
                followOffset = (range and 0xffffffffL).toInt()
                if (followOffset == (previousSelection and 0xffffffffL).toInt()) {
                    followOffset = PackedRange.min(range)
                }
            }
            // This is saved only after the comparison; saving it first would make both edges
            // always match.
            selectionState.previousSelection = selection.range
            val transformed = TextTransforms.transform(resolver, selection.text)
            // Both axes get the same follow offset, transformed text and helper; only the layout
            // modifier differs.
            scrollModalModifier = when (orientation) {
                ScrollAxis.Vertical -> VerticalScrollLayout(selectionState, followOffset, transformed, buttonHelper)
                ScrollAxis.Horizontal -> HorizontalScrollLayout(selectionState, followOffset, transformed, buttonHelper)
            }
            val prefixModifierForText = androidx.compose.foundation.relocation.a_2.a(
                ModifierFactories.composed(
                    Clipping.clip(modifierTextLayout).then(scrollModalModifier)
                        .then(prefixModifier)
                        .then(suffixModifier), InspectorDefaults.none,
                    IndexedLambda(15, textLayout)
                ).then(startModifier)
                    .then(endModifier), scrollState
            )
            ContentLayout.place(
                prefixModifierForText, ComposableLambdas.remember(composer, -363167407, FieldContentLambda(colors, state, enabled, readOnly, onValueChange, selection, keyboard, focusRequester, endOffset)),
                composer, 48, 0
            )
        }
    }
}
