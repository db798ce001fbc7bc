/*
 * Shows a list of pager items as a horizontal or vertical pager, with an optional row of animated
 * page indicators and optional timed auto-advance. renderPager gets a per-id view model, feeds it
 * the model's items, and passes the items it reads back to renderPagerItem for each page. Each
 * page shows a video, its thumbnail or an image. Auto-advance depends on a visibility flag that
 * the layout callback keeps up to date. The two helpers at the top pack a pair of floats into one
 * Long and return the halved pair.
 */
package app.ui

import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import app.location.DimensionConverter
import app.textfield.ImageComponent
import ui.carousel.PagerUiState
import ui.carousel.PagerViewModel

import com.renvobex.juleo.models.dataModels.components.IndicatorPropertiesModel
import com.renvobex.juleo.models.dataModels.components.PagerItemModel
import com.renvobex.juleo.models.dataModels.components.PagerModel
import com.renvobex.juleo.models.dataModels.properties.Orientation
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

import kotlinx.coroutines.delay

object PagerComposables {

    // A packed size keeps the width in the high 32 bits and the height in the low 32 bits.
    fun centerOfSize(size: Long): Long {
        // For example, a size packed from width 100f and height 40f returns the pair packed from
        // 50f and 20f.
        val width  = java.lang.Float.intBitsToFloat((size shr 32).toInt())
        val height = java.lang.Float.intBitsToFloat((size and 0xFFFFFFFFL).toInt())
        return packFloatPair(width / 2f, height / 2f)
    }

    /**
     * The second value's bits are masked after widening because a negative float has a negative
     * raw int, and sign extension would otherwise set all upper 32 bits and overwrite the first
     * value.
     */
    fun packFloatPair(value1: Float, value2: Float): Long =
        ((java.lang.Float.floatToRawIntBits(value1).toLong().shl(32)) or
                (java.lang.Float.floatToRawIntBits(value2).toLong() and 0xFFFFFFFFL))

    @Composable
    fun renderIndicator(
        isSelected: Boolean,
        properties: IndicatorPropertiesModel,
        animationDuration: Int = 200
    ) {
        // The density is read here because the draw lambda has to convert the animated Dp values
        // to pixels.
        val density = LocalDensity.current

        val selectedColor = remember { properties.selectedColor.color }
        val unselectedColor = remember { properties.color.color }

        val selectedWidth = DimensionConverter.toDp(properties.selectedLength.toFloat())
        val height = DimensionConverter.toDp(properties.height.toFloat())
        val unselectedWidth = DimensionConverter.toDp(properties.width.toFloat())

        val targetColor: Color = if (isSelected) selectedColor else unselectedColor

        val animSpec = tween<Color>(durationMillis = animationDuration)

        val animatedColor = animateColorAsState(
            targetValue = targetColor,
            animationSpec = animSpec,
            label = "indicator color"
        )

        // The width eases between the unselected width and the selected length over the same
        // duration as the color, so the selected indicator stretches while it changes color.
        val animatedWidth = animateDpAsState(
            targetValue = if (isSelected) selectedWidth else unselectedWidth,
            animationSpec = tween(durationMillis = animationDuration),
            label = "width"
        )

        // The Canvas is sized from the animated width, so its neighbours in the row move over
        // while the animation runs.
        Canvas(
            modifier = Modifier
                .applyPadding(properties.itemPadding)
                .size(animatedWidth.value, height),
            onDraw = {
                val widthPx = with(density) { animatedWidth.value.toPx() }
                val indicatorHeightPx = with(density) { height.toPx() }
                val strokeCapPx = indicatorHeightPx / 2f

                drawRoundRect(
                    color = animatedColor.value,
                    size = Size(widthPx, indicatorHeightPx),
                    cornerRadius = CornerRadius(strokeCapPx, strokeCapPx),
                )
            })
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderPager(model: PagerModel) {

        // Keying the view model on the model id gives each pager its own view model. The items are
        // pushed into it again on every recomposition.
        val viewModel: PagerViewModel = viewModel(key = model.id)
        viewModel.updateItems(model.items)
        val uiState = viewModel.state.collectAsState()

        // The page count is read from the model's items, not from the view model's state, so the
        // number of pages can run ahead of the state's list.
        val pager = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) { model.items.size }

        // Set from the layout position; auto-scroll only advances while this is true
        val isVisible = remember(model.id) { mutableStateOf(false) }

        // When the model id changes, the pager returns to the first page.
        LaunchedEffect(model.id) {
            pager.scrollToPage(0)
        }

        DisposableEffect(model.id) {
            onDispose { }
        }

        // Auto-scroll
        if (model.autoScroll) {
            // Keyed on the pager state, this loop runs until the pager leaves the composition,
            // which cancels it while it is suspended in delay or in a scroll.
            LaunchedEffect(pager) {
                while (true) {
                    delay(model.autoScrollDuration.toLong())
                    // The page count is checked so that the modulo below never divides by zero.
                    if (isVisible.value && pager.pageCount > 0) {
                        // The modulo wraps the last page back to page 0, e.g. with 3 pages page 2
                        // advances to 0.
                        // An interrupted scroll is logged so the loop goes on.
                        try {
                            pager.animateScrollToPage((pager.currentPage + 1) % pager.pageCount)
                        } catch (e: Throwable) {
                            Log.w("Carousel", "User interrupted the scroll mutation : " + e)
                        }
                    }
                }
            }
        }

        Box(
            Modifier
                .applyShape(model.border)
                .applyColor(model.bgColor)
                .applyBorder(model.border)
                .applyPadding(model.padding)
                .onGloballyPositioned { coordinates ->
                    isVisible.value = coordinates.boundsInWindow().height > 0f
                }
        ) {
            if (model.orientation == Orientation.Horizontal) {
                HorizontalPager(state = pager, modifier = Modifier.fillMaxWidth()) { pageIndex ->
                    renderPagerItem(pageIndex, uiState.value.items.getOrNull(pageIndex), uiState.value, pager)
                }
            } else {
                VerticalPager(state = pager, modifier = Modifier.fillMaxHeight()) { pageIndex ->
                    renderPagerItem(pageIndex, uiState.value.items.getOrNull(pageIndex), uiState.value, pager)
                }
            }
            if (model.showIndicators) {
                val indicatorProperties = model.indicatorProperties
                // The indicator row is placed over the bottom centre of the pager, not below it,
                // because it is a child of the same Box.
                Row(
                    modifier = Modifier
                        .padding(bottom = DimensionConverter.toDp(16f))
                        .align(Alignment.BottomCenter)
                        .wrapContentSize()
                        .applyShape(indicatorProperties.border)
                        .applyColor(indicatorProperties.bgColor)
                        .applyBorder(indicatorProperties.border)
                        .applyPadding(indicatorProperties.padding),

                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // There is one indicator per model item. The selection follows currentPage, so
                    // it changes during a swipe as well as after an auto-scroll.
                    for (i in 0 until model.items.size) {
                        renderIndicator(
                            isSelected = i == pager.currentPage,
                            properties = indicatorProperties
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderPagerItem(
        page: Int,
        item: PagerItemModel?,
        state: PagerUiState,
        pagerState: PagerState
    ) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            val video = item?.video
            if (video != null) {
                // The video plays only on the current page and only once scrolling has stopped.
                // Pages swiped past, and the page being scrolled to, show the thumbnail instead.
                if (page == pagerState.currentPage && !pagerState.isScrollInProgress)
                    VideoComposables.renderVideo(
                        model = video,
                        player = state.player
                    )
                else {
                    // A video without a thumbnail shows nothing on pages that are not playing.
                    video.thumbnail?.let {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(Color.Black, RectangleShape)
                        ) { ImageComponent.renderImage(it) }
                    }
                }
            } else {
                // An item with a video never shows its image. A null item shows neither.
                val image = item?.image
                if (image != null) {
                    ImageComponent.renderImage(image)
                }
            }
        }
    }
}
