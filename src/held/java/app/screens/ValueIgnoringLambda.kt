package app.screens

import app.ui.values.PackedValue
import kotlin.jvm.internal.Lambda

/* Single-argument lambda that takes a packed value and does nothing with it. */
object ValueIgnoringLambda : Lambda<Unit>(1), Function1<PackedValue, Unit> {
    /**
     * Reading packedValue has no effect beyond the read; the lambda always returns Unit.
     */
    override fun invoke(p1: PackedValue) { val x = p1.packedValue }
}
