/*
 * Binds a peer, a view model, card data and a color decoder so that VideoCallCardView can later be
 * called with no arguments. Because invoke is @Composable, it can only be called from composition.
 */
package app.screens

import androidx.compose.runtime.Composable
import app.navigation.VideoCallViewModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel
import live.hms.video.sdk.models.HMSPeer

class VideoCallCardLambda2(
    val peer: HMSPeer,
    val viewModel: VideoCallViewModel,
    val videoCallData: VideoCallScreenModel.Body.VideoCallCardModel,
    val colorDecoder: ColorDecoder
) {
    @Composable
    operator fun invoke() {
        VideoCallCardView(peer = peer, viewModel = viewModel, videoCallData = videoCallData, colorDecoder = colorDecoder)
    }
}
