package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import app.animation.animateDpAsState
import app.animation.animateFloatAsState
import app.animation.tween
import app.column.Arrangements
import app.column.columnMeasurePolicy
import app.components.applyScale
import app.coroutines.CoroutineScope
import app.dimens.scaledDp
import app.dispatch.Applier
import app.dispatch.Composer
import app.dispatch.ComposerDefaults
import app.dispatch.ComposerImpl
import app.dispatch.LaunchedEffect
import app.dispatch.MutableState
import app.dispatch.SkippableUpdater
import app.dispatch.invalidApplier
import app.dispatch.mutableStateOf
import app.dispatch.updateNode
import app.functions.QuadFunction
import app.layout.modifierMaterializerOf
import app.modifier.Alignments
import app.modifier.EmptyModifier
import app.node.NodeSetters
import app.textfield.ComponentRenderer
import app.units.Dp
import app.ui.screens.SpacerComposable
import com.google.android.gms.internal.clearcut.Z_2
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection

/**
 * Renders one lazy list item, animating its text in from the given direction.
 */
class LazyItemLambda(val items: List<TextModel>, val scope: CoroutineScope, val direction: AnimationDirection) : QuadFunction {

    override fun invoke(itemScope: Any?, itemIndex: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val lazyItemScope = itemScope as LazyItemScope
        val index = (itemIndex as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()

        // Skips the item when neither the scope nor the index changed
        var dirty = if ((changed and 0xe) == 0) {
            (if ((composer as ComposerImpl).changed(lazyItemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // Bits 0x70 hold the index's state; 32 marks changed and 16 unchanged.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if ((composer as ComposerImpl).changedInt(index)) 32 else 16)
        }
        // 146 is both parameters unchanged (2 | 16) with the rest clear, so the item can be
        // skipped.
        if ((dirty and 0x2db) == 146 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            // The index must be within items or this throws.
            val text = items.get(index) as TextModel
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceableGroup(1943235549)
            var remembered = composerImpl.rememberedValue()
            // The animation state is created once per item and kept across recompositions.
            if (remembered === ComposerDefaults.EMPTY) {
                remembered = mutableStateOf(ItemAnimationState(null, 55))
                composerImpl.updateRememberedValue(remembered)
            }
            val textState = remembered as MutableState<ItemAnimationState>
            composerImpl.end(false)

            // Keyed on the text, so the effect restarts whenever the item's text changes.
            LaunchedEffect(composerImpl, text, ItemAnimationEffect(scope, direction, textState, index, text, null))

            // Alpha and offset both reuse the duration from the shared state so they stay in step.
            val animatedAlpha = animateFloatAsState(textState.value.alpha, tween(textState.value.duration, 0, null, 6), "", composerImpl, 3072, 20)

            val animatedOffset = animateDpAsState(textState.value.translationX, tween(textState.value.duration, 0, null, 6), "", composerImpl, 384, 8)

            val currentText = textState.value.currentText
            // Nothing is drawn until the effect has set a current text.
            if (currentText != null) {
                val baseModifier = EmptyModifier
                val modifier = androidx.compose.foundation.layout.c_2.k(
                    androidx.compose.foundation.layout.a_2.h(
                        baseModifier.applyScale((animatedAlpha.value as Number).toFloat()),
                        (animatedOffset.value as Dp).value,
                        0.0f,
                        2
                    )
                )
                val horizontalAlignment = Alignments.START

                // Emits a column node holding the current text and a spacer below it
                composerImpl.startReplaceableGroup(-483455358)
                val measurePolicy = columnMeasurePolicy(Arrangements.TOP, horizontalAlignment, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentCompositionLocalMap()
                val factory = NodeSetters.CONSTRUCTOR
                val skippableContent = modifierMaterializerOf(modifier)
                // Node emission needs the expected applier; anything else is a fatal error.
                if (composerImpl.applier !is Applier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                // A new node is created only on first insertion; otherwise the existing node is
                // reused.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                updateNode(composerImpl, measurePolicy, NodeSetters.SET_MEASURE_POLICY)
                updateNode(composerImpl, localMap, NodeSetters.SET_COMPOSITION_LOCAL_MAP)
                val setCompositeKeyHash = NodeSetters.SET_COMPOSITE_KEY_HASH
                // The key hash is rewritten only when inserting or when it differs from the stored
                // one.
                if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                    Z_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                Z_2.q(0, skippableContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)

                ComponentRenderer.RenderText(currentText, null, composerImpl, 8, 2)

                // Adds a 12 dp scaled gap under the text.
                SpacerComposable.invoke(composerImpl, androidx.compose.foundation.layout.c_2.c(baseModifier, scaledDp(12.0, composerImpl)))

                // Closes the groups and node opened above; must stay paired with them.
                Z_2.s(composerImpl, false, true, false, false)
            }
        }
        return Unit
    }
}
