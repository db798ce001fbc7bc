/*
 * Holds optional fade, slide, size-change and scale settings, a hold flag and an effects map.
 */
package animation

import animation.B_2
import animation.X_2
import animation.b0_2
import animation.d0_2

data class TransitionData(
    val fade: X_2? = null,
    val slide: d0_2? = null,
    val changeSize: B_2? = null,
    val scale: b0_2? = null,
    val hold: Boolean = false,
    val effectsMap: Map<Any?, Any?> = mapOf()
)
