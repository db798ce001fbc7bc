package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/**
 * Runs the walkthrough flow inside coroutineScope, so this call returns only after every child
 * coroutine the flow launches has finished, and a failure in one cancels the rest.
 */
private suspend fun WalkthroughCoroutine(walkthroughState: WalkthroughScreenModel, stepSize: Int, initialPage: Double, page: Ref.ObjectRef<AnimationDirection?>, pagerState: MutableState<TextModel?>, pageState: MutableState<TextModel?>, pageSize: MutableState<ChatBubbleModel?>, sheetState: MutableState<Boolean>, modalBottomSheetState: MutableState<List<TextModel>?>, sheetStateState: MutableState<ImageModel?>, itemsState: MutableState<Int>) {
    coroutineScope { WalkthroughStepCoroutine(walkthroughState, stepSize, initialPage, page, pagerState, pageState, pageSize, sheetState, modalBottomSheetState, sheetStateState).invoke(this) }
}
