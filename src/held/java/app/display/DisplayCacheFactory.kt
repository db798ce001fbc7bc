package app.display

import android.content.Context
import app.scope.Scope

/**
 * A [CacheFactory] that provides a square size whose width and height are both the larger side
 * of the display of [context], in pixels.
 */
class DisplayCacheFactory(val context: Context) : CacheFactory {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two factories are equal when they wrap equal contexts, so the same context yields
        // interchangeable factories.
        return other is DisplayCacheFactory && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }

    override fun create(scope: Scope<*>): Any? {
        val metrics = context.resources.displayMetrics
        // Using the larger side makes the square cover the display in either orientation, e.g.
        // 1080x2400 gives 2400x2400.
        val size = PixelDimension(Math.max(metrics.widthPixels, metrics.heightPixels))
        return Size2(
            width = size,
            height = size,
        )
    }
}
