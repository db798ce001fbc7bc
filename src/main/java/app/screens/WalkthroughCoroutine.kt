/*
 * Runs one walkthrough step inside a coroutine scope. It passes the screen model, step index, lamp
 * scale, transition direction and the mutable title, subtitle, bubble, visibility, points and
 * image states to WalkthroughStepCoroutine.
 */
package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

private suspend fun WalkthroughCoroutine(model: WalkthroughScreenModel, index: Int, lampScale: Double, transitionDirection: Ref.ObjectRef<AnimationDirection?>, titleModel: MutableState<TextModel?>, subtitleModel: MutableState<TextModel?>, bubbleModel: MutableState<ChatBubbleModel?>, isVisible: MutableState<Boolean>, pointsModel: MutableState<List<TextModel>?>, imagesModel: MutableState<ImageModel?>, itemsState: MutableState<Int>) {
    // coroutineScope suspends until every coroutine the step launches in this scope completes, and
    // a failure in one cancels the others.
    coroutineScope { WalkthroughStepCoroutine(model, index, lampScale, transitionDirection, titleModel, subtitleModel, bubbleModel, isVisible, pointsModel, imagesModel).invoke(this) }
}
