/*
 * Adds a Modifier extension that paints the palette color resolved by a ColorDecoder as a
 * rectangular background.
 */
@file:JvmName("ColorDecoderKt")

package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

/**
 * Extension function for the background color of a modifier
 */
fun Modifier.applyColor(color: ColorDecoder): Modifier {
    // Chained with then, so the background is added after any modifiers already in this chain.
    return this.then(
        Modifier
            .background(
                color = color.color,
                shape = RectangleShape
            )
    )
}
