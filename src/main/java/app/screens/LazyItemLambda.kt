/*
 * Provides lazy list item content that shows the text at the given index with animated fading and
 * sliding. A remembered ItemAnimationState holds the current text, target alpha, horizontal
 * translation and duration. TextAnimationEffect updates that state, and the two animations move
 * toward its values over its duration. Nothing is drawn until the state holds a text.
 */
package app.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.CoupleImageRenderer
import androidx.compose.ui.unit.dp
import app.dimens.scaledHeight
import app.textfield.ComponentRenderer
import app.ui.screens.SpacerComposable
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import kotlinx.coroutines.CoroutineScope

class LazyItemLambda(val items: List<TextModel>, val scope: CoroutineScope, val direction: AnimationDirection) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, itemIndex: Int) {
        val index = itemIndex
        val text = items.get(index)
        // remember keeps this state across recompositions of the item. It starts with no current
        // text, so the item stays empty until the effect fills it in.
        val textState = remember { mutableStateOf(ItemAnimationState(currentText = null)) }

        // The effect is keyed on the text, so a new text for this index cancels the running effect
        // and starts another.
        LaunchedEffect(text) {
            TextAnimationEffect(direction, textState, index, text)
        }

        // Alpha and offset read the same duration, so they animate in step.
        val animatedAlpha = animateFloatAsState(textState.value.alpha, tween(textState.value.duration), label = "")

        // translationX is a plain number, and it is read here as dp.
        val animatedOffset = animateDpAsState(textState.value.translationX.dp, tween(textState.value.duration), label = "")

        val currentText = textState.value.currentText
        // An item with no current text yet renders nothing.
        if (currentText != null) {
            val modifier = with(CoupleImageRenderer) { Modifier.applyScale(animatedAlpha.value) }
                .offset(x = animatedOffset.value)

            // A column holding the current text and a spacer below it
            Column(modifier, horizontalAlignment = Alignment.Start) {
                ComponentRenderer.renderText(currentText)

                SpacerComposable(Modifier.height(scaledHeight(12.0)))
            }
        }
    }
}
