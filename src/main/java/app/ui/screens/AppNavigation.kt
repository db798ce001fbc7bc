/*
 * Builds the app's navigation graph and the transition sets it uses. Both SplashNavHost and
 * AppNavHost hand their NavHost builder to addScreens, so the two hosts register the same
 * destinations, and every screen in a host receives one shared MotionDetectionViewModel.
 * Destinations either use numbered NavTransitionSpec transitions or the NavTransitions that
 * animationsFor returns, which is FADE in both hosts. getFuture adapts a completer-based callback
 * into a ListenableFuture through CallbackToFutureAdapter.
 */
package app.ui.screens

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation.MotionDetectionViewModel
import app.screens.CheckoutScreen
import app.screens.EmailScreen
import app.screens.InfoScreen
import app.screens.AudioRapidFireScreen
import app.screens.LoginScreen
import app.screens.LoungeScreen
import app.screens.MediaPickerContent
import app.screens.QuestionScreen
import app.screens.RapidFireScreen
import app.screens.VerificationScreen
import app.screens.VideoCallCardView
import app.screens.VideoKycScreen
import app.screens.WalkthroughScreen
import app.nav.AnimationType
import app.nav.NavTransitions
import app.nav.NavTransitionSpec
import com.google.common.util.concurrent.ListenableFuture
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Root host that starts at the splash route and owns the shared view model, so it needs a
 * ViewModelStoreOwner in the composition.
 */
@Composable
fun SplashNavHost(
    navController: NavHostController = rememberNavController()
) {
    // Fails fast with an IllegalStateException when nothing provides LocalViewModelStoreOwner,
    // instead of creating the view model without a store.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error(
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    )
    // Scoped to the resolved owner, so recompositions and every destination added by addScreens
    // get the same instance; owners that implement HasDefaultViewModelProviderFactory supply their
    // default creation extras, and any other owner gets CreationExtras.Empty.
    val sharedViewModel: MotionDetectionViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        extras = when (viewModelStoreOwner) {
            is HasDefaultViewModelProviderFactory -> viewModelStoreOwner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    )
    // Recomputed on each recomposition, since animationsFor is a plain function and the result is
    // not remembered.
    val animationConfig = animationsFor(AnimationType.FADE)

    // The start route must be one of the routes addScreens registers, or Navigation rejects the
    // graph when it is built.
    NavHost(
        navController = navController,
        startDestination = ScreenType.SPLASH_SCREEN.route
    ) {
        // Destinations receive the same controller that backs this host, so their navigate calls
        // change this host's back stack.
        addScreens(
            navController = navController,
            sharedViewModel = sharedViewModel,
            animationConfig = animationConfig
        )
    }
}

/**
 * Registers each screen route as a composable destination on the given builder. Routes with no
 * transition arguments (splash, error, home) use the NavHost's transitions. The events, event
 * list, invites and profile routes all render InfoScreen and pass their ScreenType to pick the
 * variant. The error screen's retry navigates back to the splash route on navController.
 */
fun NavGraphBuilder.addScreens(
    navController: NavHostController,
    sharedViewModel: MotionDetectionViewModel,
    animationConfig: NavTransitions
) {
    // Splash Screen
    composable(
        route = ScreenType.SPLASH_SCREEN.route,
        content = {
            showCompass(navController, sharedViewModel)
        }
    )

    // Error Screen
    composable(
        route = ScreenType.ERROR_SCREEN.route,
        content = {
            ErrorStateComponent(null) { navController.navigate(ScreenType.SPLASH_SCREEN.route) }
        }
    )

    // Walkthrough Screen
    composable(
        route = ScreenType.WALKTHROUGH_SCREEN.route,
        enterTransition = { NavTransitionSpec(19)(this) as EnterTransition },
        content = {
            WalkthroughScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Login Screen
    composable(
        route = ScreenType.LOGIN_SCREEN.route,
        enterTransition = { NavTransitionSpec(12)(this) as EnterTransition },
        popExitTransition = { NavTransitionSpec(14)(this) as ExitTransition? },
        content = {
            LoginScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Question Screen
    composable(
        route = ScreenType.QUESTION_SCREEN.route,
        enterTransition = { NavTransitionSpec(13)(this) as EnterTransition },
        content = {
            QuestionScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Info Screen
    composable(
        route = ScreenType.INFO_SCREEN.route,
        enterTransition = { NavTransitionSpec(1)(this) as EnterTransition },
        popEnterTransition = { NavTransitionSpec(3)(this) as EnterTransition },
        exitTransition = { NavTransitionSpec(2)(this) as ExitTransition },
        popExitTransition = { NavTransitionSpec(4)(this) as ExitTransition },
        content = {
            InfoScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Events Screen
    composable(
        route = ScreenType.EVENTS_SCREEN.route,
        enterTransition = { NavTransitionSpec(7)(this) as EnterTransition },
        popEnterTransition = { NavTransitionSpec(5)(this) as EnterTransition },
        exitTransition = { NavTransitionSpec(8)(this) as ExitTransition },
        popExitTransition = { NavTransitionSpec(6)(this) as ExitTransition },
        content = {
            InfoScreen(
                navController = navController,
                sharedViewModel, ScreenType.EVENTS_SCREEN,
            )
        }
    )

    // Event List Screen
    composable(
        route = ScreenType.EVENT_LIST_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            InfoScreen(
                navController = navController,
                sharedViewModel, ScreenType.EVENT_LIST_SCREEN,
            )
        }
    )

    // Lounge Screen
    composable(
        route = ScreenType.LOUNGE_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            LoungeScreen.Content(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Video Call From Lounge Screen
    composable(
        route = ScreenType.VIDEO_CALL_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            VideoCallCardView.Content(
                navController = navController,
                sharedViewModel
            )
        }
    )

    // Invites Screen
    composable(
        route = ScreenType.INVITES_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            InfoScreen(
                navController = navController,
                sharedViewModel, ScreenType.INVITES_SCREEN,
            )
        }
    )

    // Profile Screen
    composable(
        route = ScreenType.PROFILE_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            InfoScreen(
                navController = navController,
                sharedViewModel, ScreenType.PROFILE_SCREEN,
            )
        }
    )

    // Home Screen (bottom navigation)
    composable(route = ScreenType.HOME_SCREEN.route, content = { HomeScreen(navController, sharedViewModel) })

    // Media Picker Screen
    composable(
        route = ScreenType.MEDIA_PICKER_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            MediaPickerContent(
                navController = navController,
                viewModel = sharedViewModel,
            )
        }
    )

    // Rapid Fire Screen
    composable(
        route = ScreenType.RAPID_FIRE_SCREEN.route,
        enterTransition = { NavTransitionSpec(17)(this) as EnterTransition },
        content = {
            RapidFireScreen(
                navController = navController,
                viewModel = sharedViewModel,
            )
        }
    )

    // Audio-Only Rapid Fire Screen
    composable(
        route = ScreenType.AUDIO_RAPID_FIRE_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            AudioRapidFireScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Video KYC Screen
    composable(
        route = ScreenType.VIDEO_KYC_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            VideoKycScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Email Screen
    composable(
        route = ScreenType.EMAIL_SCREEN.route,
        enterTransition = { animationConfig.enterTransition },
        exitTransition = { animationConfig.exitTransition },
        popEnterTransition = { animationConfig.popEnterTransition },
        popExitTransition = { animationConfig.popExitTransition },
        content = {
            EmailScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )

    // Verification Screen
    composable(
        route = ScreenType.VERIFICATION_SCREEN.route,
        enterTransition = { NavTransitionSpec(22)(this) as EnterTransition },
        exitTransition = { NavTransitionSpec(23)(this) as ExitTransition },
        content = {
            VerificationScreen(
                navController = navController,
                viewModel = sharedViewModel,
            )
        }
    )

    // Checkout Screen
    composable(
        route = ScreenType.CHECKOUT_SCREEN.route,
        enterTransition = { NavTransitionSpec(15)(this) as EnterTransition },
        popEnterTransition = { NavTransitionSpec(20)(this) as EnterTransition },
        exitTransition = { NavTransitionSpec(16)(this) as ExitTransition },
        popExitTransition = { NavTransitionSpec(21)(this) as ExitTransition },
        content = {
            CheckoutScreen(
                navController = navController,
                sharedViewModel,
            )
        }
    )
}

/**
 * Nested host whose start route is chosen by the caller; the view model comes from the caller, not
 * from a store owner.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    localNavController: NavHostController,
    sharedViewModel: MotionDetectionViewModel,
    startDestination: String,
) {
    // Same FADE set as SplashNavHost, so the shared destinations animate the same way in both
    // hosts.
    val animationConfig = animationsFor(AnimationType.FADE)

    // The graph and back stack of this host belong to localNavController.
    NavHost(
        navController = localNavController,
        startDestination = startDestination
    ) {
        // Screens get navController rather than localNavController, so their navigate and pop
        // calls, including the error screen's retry to splash, act on the outer controller's back
        // stack, not on this host's.
        addScreens(
            navController = navController,
            sharedViewModel = sharedViewModel,
            animationConfig = animationConfig
        )
    }
}

/**
 * Maps an AnimationType to a set of enter, exit, pop-enter and pop-exit transitions. Because
 * `when` is used as an expression over the enum, adding a new AnimationType constant stops
 * compilation until a branch is added here.
 */
fun animationsFor(animationType: AnimationType): NavTransitions = when (animationType) {
    AnimationType.DEFAULT -> {
        // Push-style slides, all over a 500 ms tween. Forward, the new screen enters from the
        // right edge and the old one leaves to the left. Back, the reverse happens. For example,
        // on a screen 1080 px wide, a forward navigation moves the new screen from x = 1080 to 0
        // while the old one moves from 0 to -1080.
        NavTransitions(
            slideInHorizontally(animationSpec = tween(500), initialOffsetX = { it }),
            slideOutHorizontally(animationSpec = tween(500), targetOffsetX = { -it }),
            slideInHorizontally(animationSpec = tween(500), initialOffsetX = { -it }),
            slideOutHorizontally(animationSpec = tween(500), targetOffsetX = { it }),
        )
    }
    AnimationType.FADE -> {
        // Only the enter and exit transitions are given, as 500 ms fades; the two pop transitions
        // take whatever NavTransitions uses by default.
        NavTransitions(
            fadeIn(animationSpec = tween(500)),
            fadeOut(animationSpec = tween(500)),
        )
    }
    AnimationType.SLIDE -> {
        // No offsets are passed, so both slides use the library's default horizontal offsets over
        // 500 ms, and the pop transitions again fall back to the NavTransitions defaults.
        NavTransitions(
            slideInHorizontally(animationSpec = tween(500)),
            slideOutHorizontally(animationSpec = tween(500)),
        )
    }
    AnimationType.NONE -> {
        // Every transition takes the NavTransitions defaults.
        NavTransitions()
    }
    AnimationType.CUSTOM -> {
        // Produces the same value as NONE; nothing here builds a custom set.
        NavTransitions()
    }
}

// Wraps a callback-based operation into a future that its completer resolves
fun <T> getFuture(resolver: CallbackToFutureAdapter.Resolver<T>): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture(resolver)
