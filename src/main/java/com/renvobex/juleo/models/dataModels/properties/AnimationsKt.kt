/*
 * Turns an optional Animations value into animated Compose state, one property per function. Each
 * function targets that property's value, or the same fallback as the Animations defaults when the
 * argument is null. It animates there with a tween lasting the given duration, 300 by default.
 * When recomposition supplies a new target, the state animates from its current value toward it.
 */
@file:JvmName("AnimationsKt")

package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.location.DimensionConverter

@Composable
fun tweenAlpha(animations: Animations?): State<Float> {
    return animateFloatAsState(
        targetValue = animations?.alpha ?: 1.0f,
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}

@Composable
fun tweenScale(animations: Animations?): State<Float> {
    return animateFloatAsState(
        targetValue = animations?.scale ?: 1.0f,
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}

@Composable
fun tweenRotation(animations: Animations?): State<Float> {
    return animateFloatAsState(
        targetValue = animations?.rotation ?: 0.0f,
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}

@Composable
fun tweenHeight(animations: Animations?): State<Dp> {
    // Height is used directly as a dp count, so 24f becomes 24.dp, whereas the translations below
    // go through DimensionConverter.toDp.
    return animateDpAsState(
        targetValue = (animations?.height ?: 0.0f).dp,
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}

@Composable
fun tweenTranslationXdP(animations: Animations?): State<Dp> {
    // A null Animations or a missing translationX passes 0.0 to the converter.
    return animateDpAsState(
        targetValue = DimensionConverter.toDp(animations?.translationX ?: 0.0),
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}

@Composable
fun tweenTranslationYdP(animations: Animations?): State<Dp> {
    return animateDpAsState(
        targetValue = DimensionConverter.toDp(animations?.translationY ?: 0.0),
        animationSpec = tween(
            durationMillis = animations?.duration ?: 300
        ), label = ""
    )
}
