/*
 * Supplies the content for one page of a pager or for one navigation back-stack entry, chosen by
 * kind. For kinds 0 and 1, composable is the PagerState and itemsState holds a PagerUiState whose
 * item at the page index goes to the renderer. For any other kind, composable is a
 * SaveableStateHolder and itemsState holds the back-stack list, and the content of the matching
 * entry's destination is run.
 */
package ui.carousel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.LocalOwnersProvider
import app.ui.PagerComposables

// Content of a horizontal pager page, a vertical pager page or a back-stack entry, chosen by kind.
class PagerPageContent(
    private val composable: Any,
    private val itemsState: State<*>,
    private val kind: Int
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: Any?, page: Any?) {
        when (kind) {
            0 -> {
                scope as PagerScope
                // The item lookup throws for an index outside items, so the pager's page count
                // must not exceed the item count.
                val pageIndex = (page as Number).toInt()
                PagerComposables.renderPagerItem(
                    pageIndex,
                    (itemsState.value as PagerUiState).items[pageIndex],
                    itemsState.value as PagerUiState,
                    composable as PagerState
                )
            }
            // Kind 1 takes exactly the same path as kind 0.
            1 -> {
                scope as PagerScope
                val pageIndex = (page as Number).toInt()
                PagerComposables.renderPagerItem(
                    pageIndex,
                    (itemsState.value as PagerUiState).items[pageIndex],
                    itemsState.value as PagerUiState,
                    composable as PagerState
                )
            }
            else -> {
                val contentScope = scope as AnimatedContentScope
                val entry = page as NavBackStackEntry
                val entries = itemsState.value as List<*>
                // The last list entry equal to the given one is used, and if none is found nothing
                // is drawn.
                val current = entries.lastOrNull { entry == it } as NavBackStackEntry?
                if (current != null) {
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                    val content = (current.destination as ComposeNavigator.Destination).content
                        as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
                    // LocalOwnersProvider provides the entry as lifecycle, view-model store and
                    // saved-state owner around the destination content.
                    current.LocalOwnersProvider(composable as SaveableStateHolder) {
                        content(contentScope, current)
                    }
                }
            }
        }
    }
}
