package ui.carousel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

/**
 * Jumps the pager to the page held in its index state without animation.
 */
@OptIn(ExperimentalFoundationApi::class)
public suspend fun PagerSyncScroll(pagerState: PagerState) {
    // Read the current page from the state.
    val currentPage = pagerState.currentPage
    // Scroll the pager to that page.
    pagerState.scrollToPage(currentPage)
}
