/*
 * Renders VideoCallCard from the stored card list and card, using flags from
 * updateChangedFlags(changedBits or 1) in place of the composer's changed argument.
 */
package app.screens

import app.dispatch.Composer
import app.dispatch.updateChangedFlags
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel

class VideoCallCardLambda(
    val cards: List<VideoCallScreenModel.Body.VideoCallCardModel>,
    val card: VideoCallScreenModel.Body.VideoCallCardModel,
    val changedBits: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        VideoCallCard(cards, card, composer, updateChangedFlags(changedBits or 1))
    }
}
