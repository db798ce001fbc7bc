/*
 * Renders a walkthrough screen from the walkthrough view model's uiState: a placeholder while
 * loading, the step content once loaded, or an error component with retry. When loaded, an effect
 * keyed on pageIndex resets the per-step state and runs a step routine that fills the title,
 * subtitle, bubble list, footer image and header flag through remembered MutableState objects. The
 * column then draws the chat bubble, the bubble list, either the footer image or a flexible
 * spacer, and the footer, with the header layered above when the flag is set. Alongside this, a
 * sync effect keyed on the motion model's locationState and the navigation event runs, and the
 * navigation host clears each event after it is handled. Toasts are shown once per message, and
 * the button state is reset to enabled when the screen is disposed.
 */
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
import androidx.compose.foundation.lazy.items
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
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.FooterRenderer.Footer
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.concurrent.LoadingIndicator
import app.navigation.MotionDetectionViewModel
import app.navigation.WalkthroughViewModel
import app.textfield.ErrorState2
import app.textfield.ImageComponent
import androidx.compose.ui.unit.dp
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.ChatBubble
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.screens.WalkthroughScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlinx.coroutines.launch

/**
 * Keeps the image inside a remembered animation state that starts from an empty ImageModel. Alpha
 * and the vertical offset animate toward that state's values over its duration, and nothing is
 * drawn while currentImage is null.
 */
@Composable
fun ImageContent(
    image: ImageModel,
    animationDirection: AnimationDirection,
) {
    val coroutineScope = rememberCoroutineScope()
    // The state is remembered across recompositions, so copy replaces only the image and keeps the
    // state's alpha, translation and duration as they were.
    var animatedState by remember {
        mutableStateOf(
            value = ItemAnimationState(
                currentImage = ImageModel()
            )
        )
    }
    // Keyed on image, so the effect reruns only when a new image arrives; an image equal to the
    // previous one does not restart it.
    LaunchedEffect(key1 = image) {
        coroutineScope.launch {
            animatedState = animatedState.copy(
                currentImage = image
            )
        }
    }
    // Because the target and duration are read from the state, a change to either animates from
    // the current value instead of jumping to it.
    val alpha by animateFloatAsState(
        targetValue = animatedState.alpha,
        animationSpec = tween(durationMillis = animatedState.duration),
        label = ""
    )
    val animatedOffsetY by animateDpAsState(
        targetValue = animatedState.translationY.dp,
        animationSpec = tween(durationMillis = animatedState.duration),
        label = ""
    )
    animatedState.currentImage?.let {
        Box(
            modifier = Modifier
                .alpha(alpha)
                .offset(y = animatedOffsetY)
        ) {
            ImageComponent.renderImage(
                model = it
            )
        }
    }
}
/**
 * A null list draws nothing. Null entries are dropped before counting, so [a, null, b] gives two
 * items.
 */
@Composable
fun BubbleList(
    itemList: List<TextModel?>?,
    animationDirection: AnimationDirection
) {
    if (itemList !== null) {
        val coroutineScope = rememberCoroutineScope()
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The same filtered list supplies both the item count and the item lambda, so the
                // indices the lambda receives always fall inside its list.
                val texts = itemList.filterNotNull()
                items(count = texts.size, itemContent = LazyItemLambda(
                    items = texts,
                    scope = coroutineScope,
                    direction = animationDirection
                ))
            }
        }
    }
}
/**
 * Both view models default to viewModel(), so they are scoped to the current ViewModelStoreOwner
 * unless the caller passes others.
 */
@Composable
fun WalkthroughScreen(
    navController: NavHostController,
    motionDetectionViewModel: MotionDetectionViewModel = viewModel(),
    walkthroughViewModel: WalkthroughViewModel = viewModel(),
) {
    val currentView = LocalView.current
    val context = LocalContext.current
    // Syncs this screen's response with the shared one whenever the shared one changes, and hands
    // the response on when a navigation starts. It uses the view captured at this composition.
    LaunchedEffect(key1 = motionDetectionViewModel.locationState.value, key2 = walkthroughViewModel.navigationEvent.value) {
        ScreenSyncCoroutine(
            view = currentView,
            viewModel = walkthroughViewModel, stateHolder = motionDetectionViewModel
        ).invoke(this)
    }
    // The command is cleared once navigation is done, so the same
    // command does not navigate a second time on recomposition.
    ModalNavigationHost(
        navController,
        walkthroughViewModel.navigationEvent.value,
        onNavigated = {
            walkthroughViewModel._navigationEvent.value = null
        }
    )
    // This index keys the step effect below, so a change of page restarts the step animation.
    val currentStep = walkthroughViewModel.pageIndex
    // The header's left button acts as back only after the first step
    val backClickAction = if (walkthroughViewModel.pageIndex > 0) {
        walkthroughViewModel.walkthroughScreen?.header?.leftButton?.clickAction
    } else {
        null
    }
    handleClickAction(
        model = backClickAction,
        handleBackAction = { action ->
            action?.let { walkthroughViewModel.handleClickAction(context, it) }
        }
    )
    // take gives each message only once, so a recomposition does not show the
    // same toast again.
    val toastMessage = remember { walkthroughViewModel.message.asFlow() }.collectAsState(null).value?.take()
    // The toast is raised during composition and shows the message's toString text.
    if (toastMessage != null) {
        Toast.makeText(
            LocalContext.current,
            toastMessage.toString(),
            Toast.LENGTH_SHORT
        ).show()
    }
    // Keyed on the lifecycle owner. The button is enabled again when this screen leaves composition or
    // the owner changes.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            walkthroughViewModel._buttonState.value = ButtonState.ENABLED
        }
    }
    // The step routine below writes the title, subtitle, points, footer image and header flag
    // through these states.
    val titleState = remember { mutableStateOf<TextModel?>(value = null) }
    val subtitleState = remember { mutableStateOf<TextModel?>(value = null) }
    val bubblesState = remember { mutableStateOf<List<TextModel>?>(value = null) }
    var bubbles by bubblesState
    // The bubble starts as an empty TextModel rather than null, and the step effect sets it back
    // to that same value.
    var bubble by remember { mutableStateOf<TextModel?>(value = TextModel()) }
    var image by remember { mutableStateOf<ImageModel?>(value = null) }
    val footerState = remember { mutableStateOf<ImageModel?>(value = null) }
    var footer by footerState
    val showFooterState = remember { mutableStateOf<Boolean>(value = false) }
    var showFooter by showFooterState
    var anim by remember { mutableStateOf(ImageModel()) }
    // The direction is read at this composition; the step routine receives it wrapped in a
    // Ref.ObjectRef.
    var animate = walkthroughViewModel.direction
    val density = LocalDensity.current
    // Width scale against a 360dp design; above 1.2 it falls back to 1, rounded down to two decimals
    val screenWidthFactor = run {
        val factor = (LocalConfiguration.current.screenWidthDp / 360f).let {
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
    // Height scale against an 800dp design, same clamping and rounding as the width
    val screenHeightFactor = run {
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
    val screenState = walkthroughViewModel.uiState
    // Any state other than loading, loaded or error draws nothing.
    when (val baseScreenState = screenState) {
        is LoadingState -> {
            ScreenContent(type = ScreenType.WALKTHROUGH_SCREEN)
        }
        is LoadedState -> {
            val data = walkthroughViewModel.walkthroughScreen
            // This is remembered without a key, so it takes data's chat bubble only on the first
            // loaded composition; after that, the step effect resets it on every step.
            val chatBubble = remember {
                mutableStateOf<ChatBubbleModel?>(value = data?.body?.chatBubble)
            }
            // Without a bubble radius, the default is 551.5 scaled by height.
            val chatBubbleRadius = screenHeightFactor * (chatBubble.value?.radius ?: 551.5)
            val genieWidth = if (chatBubble.value != null && chatBubble.value?.genie != null && chatBubble.value?.genie?.width != null) {
                chatBubble.value?.genie?.width!!
            } else 108.0
            // Worked example with a height factor of 0.97, a width factor of 1.14 and the
            // defaults: 551.5 × 0.97 ≈ 534.96, and × 0.342 that is ≈ 182.95. Then 1.14 × 108 ×
            // 0.48 / 2 ≈ 29.55, so endPadding ≈ 212.5.
            val endPadding = (chatBubbleRadius * 0.342) + (screenWidthFactor * genieWidth * 0.48 / 2)
            // This is remembered once from data. The background colour, with beige10 as fallback,
            // and the header are read from this copy.
            val revisedScreenModel = remember {
                mutableStateOf<WalkthroughScreenModel?>(value = data)
            }
            // Runs on every step change and clears the bubbles, image and footer image back to
            // empty, so a new step never shows the previous step's content. showFooter is set
            // false and then true within the same effect, so the false is never seen; the step
            // routine below sets the final value.
            LaunchedEffect(key1 = currentStep) {
                showFooter = false
                chatBubble.value = data?.body?.chatBubble
                bubble = TextModel()
                bubbles = null
                image = null
                footer = null
                showFooter = true
                // Then the step's texts, points and image are animated in; the header stays hidden
                // on the first step. endPadding is the lamp's x offset from the third step on.
                WalkthroughStepCoroutine(data, currentStep, endPadding, Ref.ObjectRef<AnimationDirection?>().apply { element = animate }, titleState, subtitleState, chatBubble, showFooterState, bubblesState, footerState).invoke(this)
            }
            // From top to bottom the column holds the chat bubble, a 24-unit scaled gap, the
            // bubble list, the footer image or a spacer, and the footer.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .applyColor(revisedScreenModel.value?.bgColor ?: ColorDecoder.beige10)
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    chatBubble.value?.let { item ->
                        ChatBubble(
                            model = item
                        ) {}
                    }
                }
                Spacer(
                    modifier = Modifier.height(scaledHeight(24.0))
                )
                // A null or empty list skips the whole box.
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
                // The value is copied into a local val so the null check smart-casts; the
                // delegated var cannot be smart-cast.
                val footerImage = footer
                if (footerImage != null) {
                    // With weight 1 and fill false, the image may use the remaining height but is
                    // not stretched to fill it. In the else branch, the spacer with weight 1 takes
                    // that space and pushes the footer to the bottom.
                    Box(
                        modifier = Modifier
                            .weight(weight = 1f, fill = false)
                            .fillMaxWidth()
                            .padding(horizontal = scaledWidth(39.0))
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
                // The footer, the header and the error retry all pass their clicks to
                // ClickActionHandler4 with the same view model, context and 1.
                data?.footer?.let { item ->
                    Footer(
                        model = item,
                        onClick = { action ->
                            ClickActionHandler4(walkthroughViewModel, context, 1)(action)
                        }
                    ) {}
                }
            }
            // Emitted after the column with zIndex 1, so the header draws above any sibling in the
            // same parent that has the default zIndex.
            if (showFooter) {
                Box(
                    modifier = Modifier.zIndex(1f)
                ) {
                    revisedScreenModel.value?.header?.let { header ->
                        renderHeader(
                            model = header,
                            onClick = { action ->
                                ClickActionHandler4(walkthroughViewModel, context, 1)(action)
                            }
                        )
                    }
                }
            }
            // The indicator is emitted last, over the content, for as long as isLoading returns
            // true.
            if (walkthroughViewModel.isLoading()) {
                LoadingIndicator.ComposeContent()
            }
        }
        is ErrorState2 -> {
            // The error type comes from the error state itself.
            ErrorStateComponent(
                errorType = baseScreenState.errorType,
                onRetry = { action ->
                    ClickActionHandler4(walkthroughViewModel, context, 1)(action)
                }
            )
        }
        else -> {}
    }
}
