package ui.carousel

import B0.i0_2
import B0.n0_2
import android.util.Log
import com.renvobex.juleo.models.dataModels.components.PagerModel
import f9.G_2
import f9.K_2
import f9.S_2
import h0.A_2
import h0.e_2
import q0.D_2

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
 * @param pagerState A [D_2] used to control the carousel's scrolling behavior.
 * @param autoScrollEnabled A mutable state used to enable or disable auto-scrolling.
 */
suspend fun AutoScrollEffect(
    scope: G_2,
    pagerModel: PagerModel,
    pagerState: D_2,
    autoScrollEnabled: i0_2<Boolean>,
) {
    // Continuously run the auto-scroll loop as long as the coroutine scope is active.
    while (K_2.p(scope)) {
        // Delay the auto-scroll by the specified interval.
        S_2.b(pagerModel.autoScrollDuration)
        if (autoScrollEnabled.value) {
            val pageIndexState = pagerState.e.c as n0_2
            val currentPage = pageIndexState.e()
            // The modulo wraps the last page back to zero; a pager with zero pages would throw
            // ArithmeticException here.
            val nextPage = (currentPage + 1) % pagerState.k()

            // A failed or interrupted scroll must not end the loop, so every Throwable is caught,
            // including cancellation.
            try {
                // 700 ms tween.
                val spr = e_2.o(700, 0, A_2.a, 2)
                pagerState.g(nextPage, animationSpec = spr)
            } catch (e: Throwable) {
                Log.w("Carousel", "User interrupted the scroll mutation : " + e)
            }
        } else {
            // If auto-scroll is disabled, animate to the current page.
            val pageIndexState = pagerState.e.c as n0_2
            val currentPage = pageIndexState.e()
            // This call is outside the try block, so an exception here ends the loop.
            pagerState.g(currentPage)
        }
    }
}
