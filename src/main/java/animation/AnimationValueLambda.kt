/*
 * Forwards a value read from a Compose State. Kind 0 writes it as a graphics layer's alpha. Kind 1
 * applies the held float function and returns a Float. Other kinds pass an Offset to the held
 * function.
 */
package animation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda

internal class AnimationValueLambda(
  val callback: State<*>,
  val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (kind) {
    0 -> {
      (p1 as GraphicsLayerScope).alpha = (callback.value as Number).toFloat()
      Unit
    }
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
