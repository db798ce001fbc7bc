package app.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.navigation.MotionDetectionViewModel
import app.navigation.VideoCallViewModel
import app.textfield.ComponentRenderer
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.ui.BackHandler
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.VideoCallScreenModel
import kotlinx.coroutines.CoroutineScope
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer
import live.hms.videoview.HMSVideoView

/**
 * The video call screen (route "video_call"): loads the call screen from the current screen
 * response, asks for the camera and microphone while the call connects, keeps the ongoing-call
 * notification while joined, ends the call when the screen is destroyed or on back, and shows one
 * card per peer of the call.
 */
object VideoCallCardView {
    @Composable
    fun Content(
        navController: NavHostController,
        motionViewModel: MotionDetectionViewModel = viewModel(),
        viewModel: VideoCallViewModel = viewModel(),
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val isLoading = remember { mutableStateOf(false) }
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            VideoCallCallback(context, viewModel),
        )

        // A new screen response (or a refresh request on it) loads the call screen again.
        LaunchedEffect(motionViewModel.locationState.value) {
            ScreenRefreshCoroutine2(viewModel, motionViewModel, isLoading, context, view).refresh()
        }
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(
            viewModel.isConnecting.value,
            block = CameraPermissionEffect(viewModel, permissionLauncher, null) as suspend CoroutineScope.() -> Unit,
        )
        LaunchedEffect(viewModel.isCallJoined()) {
            OngoingCallNotifier(viewModel).run()
        }
        // Ends the call when this screen's lifecycle is destroyed: the collection runs in the
        // owner's lifecycleScope, which outlives the composition until ON_DESTROY arrives.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(
            lifecycleOwner,
            block = ViewModelScopeLauncher(lifecycleOwner, viewModel.logTag ?: "VideoCall", viewModel, null) as suspend CoroutineScope.() -> Unit,
        )
        ModalNavigationHost(navController, viewModel.dialogStateCopy.value)
        BackHandler {
            EndCallHandler(2, viewModel).invoke(null)
            navController.popBackStack()
        }

        val onClick: (Any?) -> Unit = { action ->
            @Suppress("UNCHECKED_CAST")
            (action as? Pair<ClickActionModel, *>)?.let { viewModel.onClickAction(it, context) }
        }
        when (val state = viewModel.getScreenState()) {
            is ErrorState2 -> ErrorStateComponent(state.errorType) { viewModel.fetchScreen(context, true) }
            is LoadedState -> {
                val screen = viewModel.videoCallScreen
                if (screen == null || isLoading.value) {
                    ScreenContent()
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize().applyColor(screen.bgColor),
                    ) {
                        screen.header?.let { renderHeader(it) { action -> onClick(action) } }
                        val body = screen.body
                        val cardModel = body?.cardItem
                        if (body != null && cardModel != null) {
                            val peers = viewModel.getPeers().filterIsInstance<HMSPeer>()
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(if (peers.size > 1) 2 else 1),
                                modifier = Modifier
                                    .weight(1f)
                                    .applyShape(body.border ?: com.renvobex.juleo.models.dataModels.properties.BorderDecoder.default)
                                    .applyColor(body.bgColor)
                                    .then(body.padding?.let { Modifier.applyPadding(it) } ?: Modifier),
                                horizontalArrangement = Arrangement.spacedBy(scaledWidth(8.0)),
                                verticalArrangement = Arrangement.spacedBy(scaledHeight(8.0)),
                            ) {
                                itemsIndexed(peers) { index, peer ->
                                    // Each peer keeps the initials colour of its place in the list.
                                    val colors = cardModel.initialsBgColors
                                    val color = if (colors.isNullOrEmpty()) ColorDecoder.default else colors[index % colors.size]
                                    VideoCallCardView(peer, viewModel, cardModel, color)
                                }
                            }
                        }
                    }
                }
            }
            else -> ScreenContent()
        }
        // The screen's sheet (the permission rationale) opens when the camera or microphone was
        // denied for good.
        if (viewModel.isBottomSheetVisible.value) {
            viewModel.getBottomSheet()?.let { sheet ->
                BottomSheet(sheet, onDismiss = { viewModel.isBottomSheetVisible.value = false }, onClick = onClick)
            }
        }
    }
}

/**
 * One peer's card: its video while the peer's camera is on, otherwise its initials on
 * [colorDecoder]; the peer's name below and the mute icon while its microphone is off.
 */
@Composable
fun VideoCallCardView(
    peer: HMSPeer,
    viewModel: VideoCallViewModel,
    videoCallData: VideoCallScreenModel.Body.VideoCallCardModel,
    colorDecoder: ColorDecoder,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f)
            .applyShape(videoCallData.border)
            .applyColor(videoCallData.bgColor ?: ColorDecoder.default)
            .applyBorder(videoCallData.border),
        contentAlignment = Alignment.Center,
    ) {
        val track = peer.videoTrack
        if (track != null && !track.isMute) {
            VideoTile(track, peer.isLocal)
        } else {
            videoCallData.initials?.let { initials ->
                val text = peer.name.split(" ").filter { it.isNotBlank() }.take(2)
                    .joinToString("") { it.first().uppercase() }
                Box(Modifier.applyColor(colorDecoder).padding(scaledWidth(16.0)), Alignment.Center) {
                    ComponentRenderer.renderText(initials.copy(text = text))
                }
            }
        }
        Box(Modifier.align(Alignment.BottomStart).padding(scaledWidth(8.0))) {
            videoCallData.name?.let { ComponentRenderer.renderText(it.copy(text = peer.name)) }
        }
        if (peer.audioTrack?.isMute == true) {
            videoCallData.muteIcon?.let {
                Box(Modifier.align(Alignment.TopEnd).padding(scaledWidth(8.0))) { ComponentRenderer.renderIcon(it) }
            }
        }
    }
}

/** A peer's video track drawn in an HMSVideoView; the local camera is mirrored. */
@Composable
fun VideoTile(track: HMSVideoTrack, mirror: Boolean) {
    val videoView = remember { mutableStateOf<HMSVideoView?>(null) }
    AndroidView(
        factory = { ctx -> HMSVideoView(ctx).also { videoView.value = it } },
        update = {
            if (it.track != track) {
                it.removeTrack()
                it.addTrack(track)
            }
            it.setMirror(mirror)
        },
        modifier = Modifier.fillMaxSize(),
    )
    // The track is detached from the view when the tile leaves the composition.
    DisposableEffect(Unit) {
        onDispose { videoView.value?.removeTrack() }
    }
}
