/*
 * Re-runs VideoCallCard when its composition restarts, passing the captured card state, peer,
 * model and index along with the composer the runtime supplies.
 */
package app.screens

import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.layout.LayoutConstraints
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel
import live.hms.video.sdk.models.HMSPeer

private class VideoCardRecomposer(val cardState: LayoutConstraints, val peer: HMSPeer, val cardModel: VideoCallScreenModel.Body.VideoCallCardModel, val index: Int, val recompositionRestart: Int, val accessKey: Int) : (Composer, Int) -> Unit {
    /**
     * The stored flags get their lowest bit set before updateChangedFlags, while accessKey passes
     * through unchanged as the second flag word.
     */
    override fun invoke(p0: Composer, p1: Int) = VideoCallCard(cardState = this.cardState, peer = this.peer, cardModel = this.cardModel, index = this.index, composer = p0, changed = ComposeRuntime.updateChangedFlags(this.recompositionRestart or 1), changed1 = this.accessKey)
}
