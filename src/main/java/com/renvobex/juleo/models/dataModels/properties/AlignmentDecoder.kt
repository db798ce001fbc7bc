/*
 * Maps case-insensitive layout keywords onto Compose alignment and arrangement values. Each
 * function lowercases the receiver, matches it against its own keyword set and falls back to a
 * centred value for any unmatched text.
 */
package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Keywords join the row and the column with an underscore, so "Top_End" gives TopEnd, while a lone
 * "center" or a misspelling gives Center.
 */
fun String.getAlignment(): Alignment {
    return when (this.lowercase()) {
        "bottom_center" -> Alignment.BottomCenter
        "bottom_start" -> Alignment.BottomStart
        "bottom_end" -> Alignment.BottomEnd
        "top_center" -> Alignment.TopCenter
        "top_start" -> Alignment.TopStart
        "top_end" -> Alignment.TopEnd
        "center_start" -> Alignment.CenterStart
        "center_end" -> Alignment.CenterEnd
        else -> Alignment.Center
    }
}

fun String.getVerticalAlignment(): Alignment.Vertical {
    return when (this.lowercase()) {
        "top" -> Alignment.Top
        "bottom" -> Alignment.Bottom
        else -> Alignment.CenterVertically
    }
}

fun String.getHorizontalAlignment(): Alignment.Horizontal {
    return when (this.lowercase()) {
        "start" -> Alignment.Start
        "end" -> Alignment.End
        else -> Alignment.CenterHorizontally
    }
}

/**
 * Uses the same start and end keywords as getHorizontalAlignment but returns an Arrangement for
 * laying out a row's children.
 */
fun String.getHorizontalArrangement(): Arrangement.Horizontal {
    return when (this.lowercase()) {
        "start" -> Arrangement.Start
        "end" -> Arrangement.End
        else -> Arrangement.Center
    }
}
