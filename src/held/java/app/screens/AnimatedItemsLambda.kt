package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection

// Re-invokes BubbleList when its restart scope recomposes.
class AnimatedItemsLambda(
    val type: Int,
    val items: List<*>,
    val mode: AnimationDirection,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Both branches are identical, so the type value never changes behaviour.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (type) {
            0 -> {
                // Bit 1 forces the call to be treated as changed so BubbleList recomposes instead
                // of skipping.
                val flags = updateChangedFlags(changedFlags or 1)
                @Suppress("UNCHECKED_CAST")
                BubbleList(
                    items = items as List<MessageModel>,
                    animationType = mode,
                    composer = composer,
                    updateChangedFlagsValue = flags,
                )
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                @Suppress("UNCHECKED_CAST")
                BubbleList(
                    items = items as List<MessageModel>,
                    animationType = mode,
                    composer = composer,
                    updateChangedFlagsValue = flags,
                )
            }
        }
    }
}
