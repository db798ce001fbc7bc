package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.bottomsheet.ButtonComposables
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.textfield.ComponentRenderer
import app.textfield.ImageComponent
import com.renvobex.juleo.models.dataModels.components.VideoPlayerModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import java.io.File

/**
 * The video player component (Media3): plays the model's url, or else the file [url] in the app's
 * files directory (the rapid-fire recording), shows the model's image until the first frame, the
 * title under the video and the mute / unmute button, which toggles the sound. Clicks on other
 * actions go to [onClick].
 */
object VideoPlayerComposable {
    @Composable
    fun VideoPlayer(model: VideoPlayerModel, url: String, onClick: (Any?) -> Unit) {
        val context = LocalContext.current
        val source = model.url ?: File(context.filesDir, url).path
        val player = remember(source) {
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(source))
                prepare()
                playWhenReady = true
            }
        }
        val isVideoReady = remember(source) { mutableStateOf(false) }
        val muted = remember { mutableStateOf(false) }
        // The player is released when the component leaves the composition or the source changes.
        DisposableEffect(player) {
            val listener = object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    isVideoReady.value = true
                }
            }
            player.addListener(listener)
            onDispose {
                player.removeListener(listener)
                player.release()
            }
        }

        Column(
            modifier = Modifier
                .applyShape(model.border)
                .applyColor(model.bgColor)
                .applyBorder(model.border)
                .applyPadding(model.padding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A width or height of 0 leaves that side to the parent.
            val size = Modifier
                .then(if (model.width > 0) Modifier.width(scaledWidth(model.width)) else Modifier.fillMaxWidth())
                .then(if (model.height > 0) Modifier.height(scaledHeight(model.height)) else Modifier)
            Box(modifier = size, contentAlignment = Alignment.Center) {
                AndroidView(
                    factory = { ctx ->
                        PlayerView(ctx).apply {
                            this.player = player
                            useController = false
                        }
                    },
                    update = { it.player = player },
                    modifier = Modifier.fillMaxSize(),
                )
                if (!isVideoReady.value) {
                    model.image?.let {
                        Box(Modifier.fillMaxSize().background(Color.Black)) { ImageComponent.renderImage(it) }
                    }
                }
                val button = if (muted.value) model.unMuteButton else model.muteButton
                button?.let {
                    Box(Modifier.align(Alignment.TopEnd)) {
                        ButtonComposables.renderButton(it) {
                            muted.value = !muted.value
                            player.volume = if (muted.value) 0f else 1f
                        }
                    }
                }
            }
            model.title?.let { ComponentRenderer.renderText(it, onClick) }
        }
    }
}
