/*
 * Holds the alignment, size function, animation spec and clip flag for a size change, printed as
 * ChangeSize(...).
 */
package animation

import transition.AnimationSpec
import ui.Alignment

internal data class ChangeSizeParams(
  val alignment: Alignment,
  val size: Function1<*, *>,
  val animationSpec: AnimationSpec,
  val clip: Boolean
) {
  override fun toString(): String {
    return "ChangeSize(alignment=$alignment, size=$size, animationSpec=$animationSpec, clip=$clip)"
  }
}
