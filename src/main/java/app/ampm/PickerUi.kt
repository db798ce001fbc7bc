/*
 * Draws a vertical snapping wheel picker: a LazyColumn of equal-height rows, with an optional
 * selector surface behind it and a dimming overlay in front that leaves a centre band clear.
 * WheelPicker finds the row nearest the viewport centre with centerIndexOrNull. It gives haptic
 * feedback whenever that row changes and passes the settled row to onSelect once scrolling stops.
 * onSelect may return an index to jump to, or null to stay put.
 */
package app.ampm

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.dimens.scaledWidth
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor

/**
 * Two equally weighted bands at half alpha sit around a clear band scaledWidth(size) tall, so the
 * clear band stays vertically centred in whatever height the modifier gives.
 */
@Composable
fun ColorSwatch(
    modifier: Modifier = Modifier,
    decoder: ColorDecoder = ColorDecoder.default,
    size: Double,
    shape: Shape = defaultSelectorStyle().shape().value
) {
    val fadeDecoder = decoder.copy(alpha = 0.5f)
    Column(modifier = modifier) {
        // Dimmed area above the selector row
        Box(modifier = Modifier.weight(1f).fillMaxWidth().applyColor(fadeDecoder))
        Box(modifier = Modifier.height(scaledWidth(size)).fillMaxWidth().background(Color.Transparent, shape))
        // Dimmed area below the selector row
        Box(modifier = Modifier.weight(1f).fillMaxWidth().applyColor(fadeDecoder))
    }
}

/**
 * Each row is size.height / visibleCount tall, and content is called for every index from 0 until
 * itemCount. A changed selectedIndex scrolls the list to it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WheelPicker(
    model: PickerModel,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    itemCount: Int,
    visibleCount: Int,
    size: DpSize = DpSize(128.dp, 128.dp),
    selectorStyle: SelectorStyle = defaultSelectorStyle(),
    contentAlignment: Alignment = Alignment.Center,
    onSelect: (Int) -> Int? = { null },
    content: @Composable LazyItemScope.(index: Int) -> Unit
) {
    val state = rememberLazyListState(selectedIndex)
    // Read during composition, so the settle effect below restarts whenever scrolling starts or
    // stops.
    val isScrollInProgress = state.isScrollInProgress
    val snapLayoutInfoProvider = SnapLayoutInfoProvider(state)
    val haptic = LocalHapticFeedback.current
    // Seeded with selectedIndex, so no haptic fires when that item is already centred at first
    // layout.
    val centeredIndex = remember { mutableIntStateOf(selectedIndex) }

    LaunchedEffect(selectedIndex) {
        state.scrollToItem(selectedIndex)
    }

    // Also runs on first composition and when itemCount changes. Once idle, it reports the centred
    // row, or selectedIndex if nothing is laid out, and jumps to any index onSelect returns.
    LaunchedEffect(isScrollInProgress, itemCount) {
        if (!isScrollInProgress) {
            onSelect(state.centerIndexOrNull() ?: selectedIndex)?.let { state.scrollToItem(it) }
        }
    }

    // Keyed on the state, so one collector lives as long as it does; snapshotFlow emits only
    // distinct centre indices.
    LaunchedEffect(state) {
        snapshotFlow { state.centerIndexOrNull() }.collect { index ->
            if (index != null && index != centeredIndex.intValue) {
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                centeredIndex.intValue = index
            }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Drawn before the list so it sits behind the rows.
        if (selectorStyle.visible().value) {
            Surface(
                modifier = Modifier.size(size.width, scaledWidth(60.0)),
                shape = selectorStyle.shape().value,
                color = selectorStyle.color().value,
                border = selectorStyle.border().value
            ) {}
        }

        // With height 128.dp and visibleCount 5, each row is 25.6.dp and the padding is 25.6.dp *
        // 2 = 51.2.dp. Integer division makes visibleCount 4 give one row, 32.dp, of padding.
        LazyColumn(
            modifier = Modifier.height(size.height).width(size.width),
            state = state,
            // Lets the first and last items scroll up to the centre row
            contentPadding = PaddingValues(vertical = size.height / visibleCount * ((visibleCount - 1) / 2)),
            flingBehavior = rememberSnapFlingBehavior(snapLayoutInfoProvider)
        ) {
            items(itemCount) { index ->
                Box(
                    modifier = Modifier.height(size.height / visibleCount).width(size.width),
                    contentAlignment = contentAlignment
                ) {
                    content(this@items, index)
                }
            }
        }

        // Drawn after the list, over the rows, dimming all but the centre band with the model's
        // background colour.
        if (selectorStyle.visible().value) {
            ColorSwatch(
                modifier = Modifier.matchParentSize(),
                decoder = model.properties.bgColor,
                size = 60.0,
                shape = selectorStyle.shape().value
            )
        }
    }
}

// Index of the visible item whose centre is closest to the viewport centre
fun androidx.compose.foundation.lazy.LazyListState.centerIndexOrNull(): Int? {
    val info = layoutInfo
    val visible = info.visibleItemsInfo
    // Null makes WheelPicker skip haptics and fall back to selectedIndex.
    if (visible.isEmpty()) return null
    // For example, viewport height 300 with start offset -100 gives centre 50.
    val center = info.viewportSize.height / 2 + info.viewportStartOffset
    // An item at offset 40 with size 20 has midpoint 50 and distance 0; on a tie, the earlier
    // visible item wins.
    return visible.minByOrNull { item ->
        kotlin.math.abs((item.offset + item.size / 2) - center)
    }?.index
}
