package app.screens

import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.Footer
import app.location.scaledHeightDp
import app.location.scaledWidthDp
import app.navigation.LoadingIndicator
import app.navigation.MotionDetectionViewModel
import app.navigation.WalkthroughViewModel
import app.textfield.ErrorState2
import app.textfield.ImageComponent
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.ChatBubbleClipped
import app.ui.HeaderBar
import app.ui.screens.ClickActionBackHandler
import app.ui.screens.ErrorStateComponent
import app.ui.screens.NavigationHandler
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import kotlin.math.floor
import kotlinx.coroutines.launch

@Composable
fun ImageContent(
    image: ImageModel,
    animationDirection: AnimationDirection,
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts with an empty ImageModel, so an image is drawn from the first frame, before the
    // effect swaps in the real one.
    var animatedState by remember {
        mutableStateOf(
            value = ItemAnimationState(
                imageModel = ImageModel()
            )
        )
    }
    // Swaps in the new model whenever the image changes. Alpha, offset and duration come from
    // ItemAnimationState, and they animate toward whatever its copy produces.
    LaunchedEffect(key1 = image) {
        coroutineScope.launch {
            animatedState = animatedState.copy(
                imageModel = image
            )
        }
    }
    val alpha by animateFloatAsState(
        targetValue = animatedState.alpha,
        animationSpec = tween(durationMillis = animatedState.durationMillis),
        label = ""
    )
    val animatedOffsetY by animateDpAsState(
        targetValue = animatedState.offsetY,
        animationSpec = tween(durationMillis = animatedState.durationMillis),
        label = ""
    )
    animatedState.imageModel?.let {
        Box(
            modifier = Modifier
                .alpha(alpha)
                .offset(y = animatedOffsetY)
        ) {
            ImageComponent(
                item = it
            )
        }
    }
}
@Composable
fun BubbleList(
    itemList: List<TextModel?>?,
    animationDirection: AnimationDirection
) {
    // With a null list, nothing is composed, not even the Box.
    if (itemList !== null) {
        val coroutineScope = rememberCoroutineScope()
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                AnimatedItemsAtomic(
                    itemList = itemList,
                    coroutineScope = coroutineScope,
                    animationDirection = animationDirection
                )
            }
        }
    }
}
@Composable
fun WalkthroughScreen(
    navController: NavHostController,
    motionDetectionViewModel: MotionDetectionViewModel = viewModel(),
    walkthroughViewModel: WalkthroughViewModel = viewModel(),
) {
    val currentView = LocalView.current
    val context = LocalContext.current
    // Restarts the motion observation whenever motionDetectionKey changes. It uses the view
    // captured at this composition.
    LaunchedEffect(key1 = walkthroughViewModel.motionDetectionKey) {
        motionDetectionViewModel.observe(
            view = currentView,
            walkthroughViewModel = walkthroughViewModel
        )
    }
    // The command is cleared through onNavigationHandled once navigation is done, so the same
    // command does not navigate a second time on recomposition.
    NavigationHandler(
        navController,
        walkthroughViewModel.navigationCommand.value,
        onNavigated = {
            walkthroughViewModel.onNavigationHandled()
        }
    )
    val currentStep = walkthroughViewModel.currentStep()
    // The header's left button acts as back only after the first step
    val backClickAction = if (walkthroughViewModel.currentStep() > 0) {
        walkthroughViewModel.screenModel.value?.header?.leftButton?.clickAction
    } else {
        null
    }
    ClickActionBackHandler(
        clickAction = backClickAction,
        onClickAction = { action ->
            walkthroughViewModel.onClickAction(action, context)
        }
    )
    // getContentIfNotHandled gives each message only once, so a recomposition does not show the
    // same toast again.
    val toastMessage = walkthroughViewModel.toastMessage.collectAsState().value?.getContentIfNotHandled()
    if (toastMessage != null) {
        Toast.makeText(
            LocalContext.current,
            toastMessage,
            Toast.LENGTH_SHORT
        ).show()
    }
    // Keyed on the lifecycle owner. onScreenDisposed runs when this screen leaves composition or
    // the owner changes.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            walkthroughViewModel.onScreenDisposed()
        }
    }
    var bubbles by remember { mutableStateOf<List<TextModel?>?>(value = null) }
    var bubble by remember { mutableStateOf<TextModel?>(value = TextModel()) }
    var image by remember { mutableStateOf<ImageModel?>(value = null) }
    var footer by remember { mutableStateOf<ImageModel?>(value = null) }
    var showFooter by remember { mutableStateOf<Boolean>(value = false) }
    var anim by remember { mutableStateOf(ImageModel()) }
    var animate = walkthroughViewModel.currentAnim.value
    val density = LocalDensity.current
    // Width scale against a 360dp design; above 1.2 it falls back to 1, rounded down to two decimals
    val screenWidthFactor = run {
        // A 411dp-wide screen gives 1.14, which is kept. A 480dp-wide screen gives 1.33, which is
        // over the 1.2 cap, so it becomes 1 rather than 1.2.
        val factor = (LocalConfiguration.current.screenWidthDp / 360f).let {
            if (it > 1.2f) {
                1f
            } else {
                it
            }
        }
        val clampFactor = 100f
        // Rounding is floor to two decimals, so 1.1416 becomes 1.14. Small width changes that
        // leave this value the same keep the remembered value.
        val rounded = floor(x = factor * clampFactor) / clampFactor
        remember(rounded) { rounded.toDouble() }
    }
    // Height scale against an 800dp design, same clamping and rounding as the width
    val screenHeightFactor = run {
        // A 900dp-high screen gives 1.125 and is kept. A 1000dp-high screen gives 1.25, which is
        // over the cap, so it becomes 1.
        val factor = (LocalConfiguration.current.screenHeightDp / 800f).let {
            if (it > 1.2f) {
                1f
            } else {
                it
            }
        }
        val clampFactor = 100f
        val rounded = floor(x = factor * clampFactor) / clampFactor
        remember(rounded) { rounded.toDouble() }
    }
    val screenState = walkthroughViewModel.currentScreenState.value
    when (val baseScreenState = screenState) {
        is LoadingState<*> -> {
            CheckoutLoadingScreen()
        }
        is LoadedState<*> -> {
            val data = walkthroughViewModel.screenModel.value
            // This state is built only once for this composable, from the screen model at first
            // load. Later changes reach the bubble only through the step effect below.
            val chatBubble = remember {
                mutableStateOf<ChatBubbleModel?>(value = data?.body?.chatBubble)
            }
            // The bubble radius falls back to 551.5 when the model gives none, and it is scaled by
            // the height factor, not the width factor.
            val chatBubbleRadius = screenHeightFactor * (chatBubble.value?.radius ?: 551.5)
            // The genie width falls back to 108.0 when the bubble, its genie or the genie's width
            // is null.
            val genieWidth = if (chatBubble.value != null && chatBubble.value?.genie != null && chatBubble.value?.genie?.width != null) {
                chatBubble.value?.genie?.width!!
            } else 108.0
            // End padding is 0.342 of the scaled bubble radius plus half of 48% of the scaled
            // genie width. With the 551.5 default radius, a 1.0 height factor, the 108 default
            // genie width and a 1.0 width factor, this gives about 188.6 + 25.9 = 214.5.
            val endPadding = (chatBubbleRadius * 0.342) + (screenWidthFactor * genieWidth * 0.48 / 2)
            // This state is also fixed to the first model seen here. Background and header read
            // from it, while the footer reads the current data directly.
            val revisedScreenModel = remember {
                mutableStateOf<WalkthroughScreenModel?>(value = data)
            }
            // Runs on every step change and clears the bubbles, image and footer image back to
            // empty, so a new step never shows the previous step's content. showFooter is set
            // false and then true within the same effect, so only the final true value is seen by
            // the next composition.
            LaunchedEffect(key1 = currentStep) {
                showFooter = false
                chatBubble.value = data?.body?.chatBubble
                bubble = TextModel()
                bubbles = null
                image = null
                footer = null
                showFooter = true
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .applyColor(revisedScreenModel.value?.bgColor ?: ColorDecoder.beige10)
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    chatBubble.value?.let { item ->
                        ChatBubbleClipped(
                            item = item
                        ) {}
                    }
                }
                Spacer(
                    modifier = Modifier.height(scaledHeightDp(24.0))
                )
                // A null or empty bubble list composes no list at all.
                if (!bubbles.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        BubbleList(
                            itemList = bubbles,
                            animationDirection = animate
                        )
                    }
                }
                val footerImage = footer
                // With no footer image, a weighted Spacer takes the free height instead, so the
                // footer stays at the bottom in both cases.
                if (footerImage != null) {
                    Box(
                        modifier = Modifier
                            .weight(weight = 1f, fill = false)
                            .fillMaxWidth()
                            .padding(horizontal = scaledWidthDp(39.0))
                    ) {
                        ImageContent(
                            image = footerImage,
                            animationDirection = animate
                        )
                    }
                } else {
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                }
                data?.footer?.let { item ->
                    Footer(
                        item = item,
                        onClickAction = { action ->
                            walkthroughViewModel.onClickAction(action, context)
                        }
                    ) {}
                }
            }
            // The header is drawn after the column with zIndex 1, so it sits above the body
            // content.
            if (showFooter) {
                Box(
                    modifier = Modifier.zIndex(1f)
                ) {
                    revisedScreenModel.value?.header?.let { header ->
                        HeaderBar(
                            header = header,
                            onClickAction = { action ->
                                walkthroughViewModel.onClickAction(action, context)
                            }
                        )
                    }
                }
            }
            // Drawn last, so the loading indicator appears on top of the loaded content.
            if (walkthroughViewModel.isLoading()) {
                LoadingIndicator()
            }
        }
        is ErrorState2<*> -> {
            ErrorStateComponent(
                error = baseScreenState.error,
                onClickAction = { action ->
                    walkthroughViewModel.onClickAction(action, context)
                }
            )
        }
        else -> {}
    }
}
