package app.screens

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/**
 * Runs the walkthrough flow inside coroutineScope, so this call returns only after every child
 * coroutine the flow launches has finished, and a failure in one cancels the rest.
 */
private suspend fun WalkthroughCoroutine(walkthroughState: WalkthroughScreenModel, stepSize: Int, initialPage: Double, page: Ref.ObjectRef<Int>, pagerState: MutableState<Int>, pageState: MutableState<Int>, pageSize: MutableState<Int>, sheetState: MutableState<Int>, modalBottomSheetState: MutableState<Int>, sheetStateState: MutableState<Int>, itemsState: MutableState<Int>) {
    coroutineScope { WalkthroughFlowCoroutine(walkthroughState, stepSize, initialPage, page, pagerState, pageState, pageSize, sheetState, modalBottomSheetState, sheetStateState, itemsState) }
}
