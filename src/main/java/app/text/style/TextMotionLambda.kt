/*
 * Returns the owner's alpha for kind 0, otherwise the owner itself.
 */
package app.text.style

class TextMotionLambda(
    private val kind: Int,
    private val owner: Brush,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.alpha
        else -> owner
    }
}
