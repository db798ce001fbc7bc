package app.screens

/**
 * Suspends until the gesture handler in this pointer scope returns; the pan/zoom state is passed
 * through to ImagePanZoom unchanged.
 */
suspend fun PainterLaunchLambda(
    pointerScope: e1.M_2,
    textIndex: Float,
    scalingFactor: U0.e_2,
    fontSize: Long,
    isBottom: (Float) -> Unit,
    scale: (Float) -> Unit,
    offsetX: B0.m0_2,
    offsetY: B0.i0_2
) {
    // Runs the pan/zoom handler for the gestures of this pointer scope
    L5.r_2.b(
        pointerScope,
        j0.m1_2(
            false,
            ImagePanZoom(textIndex, scalingFactor, fontSize, isBottom, scale, offsetX,
                offsetY
            ),
            null
        )
    )
}
