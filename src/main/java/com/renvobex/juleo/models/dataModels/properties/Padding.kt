/*
 * Turns a PaddingModel into Compose PaddingValues by precedence: a positive all wins, then any
 * positive horizontal or vertical, then the four edge fields. Vertical amounts go through heightDp
 * and horizontal ones through widthDp. It also maps named size tokens to amounts.
 */
package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.location.heightDp
import app.location.widthDp

@Composable
fun getPadding(padding: PaddingModel): PaddingValues {
    when {
        // All four sides take the same value, converted with widthDp even for top and bottom.
        padding.all > 0 -> {
            val p = padding.all.widthDp
            return PaddingValues(p, p, p, p)
        }

        // Once either axis is positive, the edge fields are ignored and a negative axis becomes 0,
        // so horizontal 8 with vertical -2 gives start and end 8, top and bottom 0.
        padding.horizontal > 0 || padding.vertical > 0 -> {
            val vertical = maxOf(padding.vertical, 0.0).heightDp
            val horizontal = maxOf(padding.horizontal, 0.0).widthDp
            return PaddingValues(
                top = vertical,
                start = horizontal,
                end = horizontal,
                bottom = vertical
            )
        }
    }
    return PaddingValues(
        top = maxOf(padding.top, 0.0).heightDp,
        start = maxOf(padding.leading, 0.0).widthDp,
        bottom = maxOf(padding.bottom, 0.0).heightDp,
        end = maxOf(padding.trailing, 0.0).widthDp,
    )
}

/**
 * Matching ignores case, so "Medium" gives 12.0, while unknown or empty tokens give 0.0.
 */
fun String.getPadding(): Double{
    return when(this.lowercase()){
        "icon" -> 1.0
        "icon_button" -> 4.0
        "small" -> 8.0
        "medium" -> 12.0
        "large" -> 18.0
        else -> 0.0
    }
}

@Composable
fun Modifier.applyPadding(padding: PaddingModel): Modifier {
    return this.padding(getPadding(padding))
}
