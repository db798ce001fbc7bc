package ui.carousel

import B0.n0_2
import q0.D_2

/**
 * Jumps the pager to the page held in its index state without animation.
 */
public suspend fun PagerSyncScroll(pagerState: D_2) {
    val pageIndexState = pagerState.e.c as n0_2
    // Read the current page from the state.
    val currentPage = pageIndexState.e()
    // Scroll the pager to that page.
    pagerState.s(currentPage)
}
