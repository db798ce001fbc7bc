package ui.carousel

import B0.j1_2
import B0.o_2
import J0.g_2
import L0.c_2
import L5.y2_2
import app.ui.PagerComposables
import g0.l_2
import q0.D_2
import q0.w_2

// Content of a horizontal pager page, a vertical pager page or a back-stack entry, chosen by kind.
class PagerPageContent(
    private val composable: Any,
    private val itemsState: j1_2<*>,
    private val kind: Int
) : W8.m_2 {
    /**
     * Kinds 0 and 1 run identical code; any other kind treats page as a back-stack entry.
     */
    override fun invoke(scope: Any?, page: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                scope as w_2
                val pageIndex = (page as Number).toInt()
                val pageComposer = composer as o_2
                val flags = (changed as Number).toInt()
                PagerComposables.renderPagerItem(
                    pageIndex,
                    (itemsState.value as PagerUiState).items[pageIndex],
                    itemsState.value as PagerUiState,
                    composable as D_2,
                    pageComposer,
                    flags shr 3 and 0xe or 0x240
                )
            }
            1 -> {
                scope as w_2
                val pageIndex = (page as Number).toInt()
                val pageComposer = composer as o_2
                val flags = (changed as Number).toInt()
                PagerComposables.renderPagerItem(
                    pageIndex,
                    (itemsState.value as PagerUiState).items[pageIndex],
                    itemsState.value as PagerUiState,
                    composable as D_2,
                    pageComposer,
                    flags shr 3 and 0xe or 0x240
                )
            }
            else -> {
                val contentScope = scope as l_2
                val entry = page as H3.m_2
                val entryComposer = composer as o_2
                (changed as Number).toInt()
                val entries = itemsState.value as List<*>
                // The last matching entry is used, so if the same entry appears twice the newest
                // wins.
                val current = entries.lastOrNull { entry == it } as H3.m_2?
                if (current != null) {
                    val content = g_2.b(entryComposer, -1425390790, H1.l_2(2, current, contentScope))
                    y2_2.a(current, composable as c_2, content, entryComposer, 456)
                }
            }
        }
        return Unit
    }
}
