package app.screens

private class CanvasGridDrawLambda(
    private val R: T0.d_2,
    private val gridColumns: Int,
    private val gridRows: Int,
    private val gridColor: Long,
    private val strokeWidth: Float,
    private val offsetPx: B0.i0_2,
    private val currentScale: B0.m0_2,
    private val painter: U0.e_2,
    private val finalColor: Long,
) : (W0.d_2) -> Unit {
    override operator fun invoke(drawScope: W0.d_2) {
        val w = T0.f_2.d(drawScope.e())
        val h = T0.f_2.b(drawScope.e())
        val nativeCanvas = drawScope.e0()
        // The image transform sits between save and restore, so the grid and overlay below are
        // drawn without the pan or zoom.
        val save = nativeCanvas.s()
        nativeCanvas.q().i()
        val transform = nativeCanvas.b as app.remote.calls.D_2
        transform.G(T0.c_2.d(ImageCropScreens.getOffset(offsetPx)), T0.c_2.e((offsetPx.value as T0.c_2).a))
        // Scales around the canvas centre, so zooming keeps the image centred instead of growing
        // from the top-left corner.
        transform.C(currentScale.e(), currentScale.e(), M5.q2_2.a(w/2, h/2))
        W0.d_2.q(drawScope, painter, 0L, 0L,
            L5.O1_2.a((w/2-painter.a.width/2).toInt(), (h/2-painter.a.height/2).toInt()),
            0L, 0f, null, 0, 1014)
        nativeCanvas.q().r()
        nativeCanvas.x(save)

        // Dividing by count plus one gives interior lines only; two columns over 300 px put lines
        // at 100 and 200 from the left edge.
        val colW = R.c() / (gridColumns + 1)
        val sectionHeight = R.b() / (gridRows + 1)

        // With zero columns or rows the range is empty and no lines are drawn.
        for (i in 1..gridColumns) {
            val x = R.a + colW * i
            W0.d_2.U(drawScope, gridColor, M5.q2_2.a(x, R.b), M5.q2_2.a(x, R.d), strokeWidth, 0, 496)
        }

        for (i in 1..gridRows) {
            val y = R.b + sectionHeight * i
            W0.d_2.U(drawScope, gridColor, M5.q2_2.a(R.a, y), M5.q2_2.a(R.c, y), strokeWidth, 0, 496)
        }

        // Overlay and crop box are drawn in their own layer
        val canvasCut = U0.d_2.a(drawScope.e0().q())
        // The crop box must be drawn in the same offscreen layer as the overlay so its blending
        // acts only on the overlay, not on the image underneath.
        val layer = canvasCut.saveLayer(null,null)

        // Overlay background
        W0.d_2.F(drawScope, finalColor, 0L, 0L, 0f, 126)

        // Rounded crop box drawn over the overlay inside the same layer
            W0.d_2.f0(
                drawScope,
                U0.r_2.g,
                M5.q2_2.a(R.a, R.b),
                M5.t2_2.d(R.c(), R.b()),
                M5.o2.a(30f, 30f),
                112,
                )

        canvasCut.restoreToCount(layer)


    }
}
