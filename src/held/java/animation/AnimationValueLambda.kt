package animation

import geometry.Offset
import graphics.FloatSetter
import app.dispatch.BitmapState
import kotlin.jvm.internal.Lambda

internal class AnimationValueLambda(
  val callback: BitmapState<*>,
  val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (kind) {
    // Applies the callback's current value as alpha; it must be a Number.
    0 -> {
      (p1 as FloatSetter).setAlpha((callback.value as Number).toFloat())
      Unit
    }
    // The callback must return a Float or the cast throws.
    1 -> {
      val floatValue = (p1 as Number).toFloat()
      (callback.value as Function1<Float, Any?>).invoke(floatValue) as Float
    }
    else -> {
      (callback.value as Function1<Offset, Any?>).invoke(p1 as Offset)
      Unit
    }
  }
}
