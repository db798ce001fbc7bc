/*
 * Plays a video model in a Media3 PlayerView inside Compose and shows the model's thumbnail on top
 * until the first frame is drawn. The caller may pass in a player. If it does not, one is built,
 * configured from the model and remembered per video URL. A listener on that player forwards event
 * batches to the caller and sets the ready flag. The flag removes the thumbnail overlay. Two small
 * helpers throw exceptions when a condition or null check fails.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.textfield.ImageComponent

import com.renvobex.juleo.models.dataModels.components.VideoModel

object VideoComposables {

    @Composable
    fun renderVideo(
        model: VideoModel,
        player: Player? = null,
        onLifecycle: (Lifecycle.Event) -> Unit = {},
        onPlayerEvent: (Player.Events) -> Unit = {}
    ) {
        val context = LocalContext.current
        val playerState = remember(model.videoUrl) {
            // Repeat mode, media item and autoplay come from the model only when the player is
            // built here. A passed-in player is used as it is.
            player ?: ExoPlayer.Builder(context).build().apply {
                repeatMode = model.repeatMode
                // With no URL, the built player gets no media item and is not prepared, so no
                // frame renders and the thumbnail stays.
                model.videoUrl?.let {
                    setMediaItem(MediaItem.fromUri(it))
                    prepare()
                    playWhenReady = model.autoPlay
                }
            }
        }

        // The thumbnail covers the video until the first frame is rendered
        val isVideoReady = remember { mutableStateOf(false) }

        // Keyed on the player, so a new player built for a new URL gets its own listener, and the
        // old one is detached and released first.
        DisposableEffect(playerState) {
            val listener = object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    onPlayerEvent(events)
                }

                override fun onRenderedFirstFrame() {
                    isVideoReady.value = true
                }
            }

            playerState.addListener(listener)
            onDispose {
                // The listener is removed before release, and removed from a caller's player too,
                // so that player keeps no callback into this composable.
                playerState.removeListener(listener)
                // A player built here is owned by this composable and released with it.
                if (playerState !== player) playerState.release()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        // Set here and again in update, so the view follows playerState when it
                        // changes later.
                        this.player = playerState
                        // With the controller turned off, the view shows no playback controls, so
                        // the composable gives the user no way to pause or seek.
                        useController = false
                    }
                },
                update = { view -> view.player = playerState },
                modifier = Modifier.fillMaxSize().align(Alignment.Center),
            )

            if (!isVideoReady.value) {
                model.thumbnail?.let {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color.Black, RectangleShape)
                            .align(Alignment.Center)
                    ) { ImageComponent.renderImage(it) }
                }
            }
        }
    }

    fun checkArgument(message: String?, expression: Boolean) {
        if (!expression) {
            // A null message becomes the text "null" because toString is called on the nullable
            // value.
            throw IllegalArgumentException(message.toString())
        }
    }

    fun checkNotNull(value: Any?, message: String?) {
        if (value == null) {
            // The message is passed as given, so a null message gives an exception with no
            // message.
            throw NullPointerException(message)
        }
    }
}
