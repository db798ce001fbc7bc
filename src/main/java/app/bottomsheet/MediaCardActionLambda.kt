/*
 * A zero-argument click handler for a media card, where kind picks the action to send. Kinds 0 and
 * 2 send the primary action, and every other kind sends the secondary one. Each action is paired
 * with a map keyed by the card's id.
 */
package app.bottomsheet

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.components.MediaCardModel

class MediaCardActionLambda(
    private val model: MediaCardModel,
    private val onClick: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // primaryAction is asserted non-null, so invoking this with no primary action throws
            // NullPointerException. A null id falls back to an empty key.
            0 -> onClick(
                action(
                    model.primaryAction!!,
                    createMap(key = model.id ?: "", value = null)
                )
            )

            1 -> onClick(
                action(
                    model.secondaryAction!!,
                    createMap(key = model.id ?: "", value = null)
                )
            )

            // This differs from kind 0 only in storing "abc" as the map value instead of null.
            2 -> onClick(
                action(
                    model.primaryAction!!,
                    createMap(key = model.id ?: "", value = "abc")
                )
            )

            else -> onClick(
                action(
                    model.secondaryAction!!,
                    createMap(key = model.id ?: "", value = null)
                )
            )
        }
    }
}
