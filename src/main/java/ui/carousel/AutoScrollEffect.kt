package ui.carousel

import android.util.Log
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.PagerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Runs the automatic scrolling loop of the carousel.
 *
 * While [scope] is active, this waits for the configured auto-scroll duration and then, if
 * auto-scrolling is enabled, animates the carousel to the next page, wrapping around after the
 * last one. Otherwise it animates to the current page. An interrupted scroll is logged and the
 * loop goes on.
 *
 * @param scope The coroutine scope whose activity keeps the loop running.
 * @param pagerModel The [PagerModel] providing the auto-scroll duration.
 * @param pagerState A [PagerState] used to control the carousel's scrolling behavior.
 * @param autoScrollEnabled A mutable state used to enable or disable auto-scrolling.
 */
@OptIn(ExperimentalFoundationApi::class)
suspend fun AutoScrollEffect(
    scope: CoroutineScope,
    pagerModel: PagerModel,
    pagerState: PagerState,
    autoScrollEnabled: MutableState<Boolean>,
) {
    // Continuously run the auto-scroll loop as long as the coroutine scope is active.
    while (scope.isActive) {
        // Delay the auto-scroll by the specified interval.
        delay(pagerModel.autoScrollDuration.toLong())
        if (autoScrollEnabled.value) {
            val currentPage = pagerState.currentPage
            // The modulo wraps the last page back to zero; a pager with zero pages would throw
            // ArithmeticException here.
            val nextPage = (currentPage + 1) % pagerState.pageCount

            // A failed or interrupted scroll must not end the loop, so every Throwable is caught,
            // including cancellation.
            try {
                // 700 ms tween.
                pagerState.animateScrollToPage(nextPage, animationSpec = tween<Float>(700, easing = FastOutSlowInEasing))
            } catch (e: Throwable) {
                Log.w("Carousel", "User interrupted the scroll mutation : " + e)
            }
        } else {
            // If auto-scroll is disabled, animate to the current page.
            val currentPage = pagerState.currentPage
            // An interrupted scroll is logged so the loop goes on.
            try {
                pagerState.animateScrollToPage(currentPage)
            } catch (e: Throwable) {
                Log.w("Carousel", "User interrupted the scroll mutation : " + e)
            }
        }
    }
}
