/*
 * Packs up to three arguments and two integers into one two-argument function object and switches
 * on an integer in invoke, so that one class can stand in for many different composable calls.
 * Values are stored as Any? and cast only when invoked. A kind that does not match its stored
 * arguments therefore fails with ClassCastException at that point, not at construction. The
 * fixed-kind constructors (21, 22, 26) cover calls whose Int argument sits in a different place,
 * and the six-argument constructor takes the kind explicitly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.navigation.VideoKycViewModel
import app.navigation.FlagViewModel
import app.navigation.LoginViewModel
import app.navigation.LoungeViewModel
import app.navigation.MotionDetectionViewModel
import app.navigation.QuestionnaireViewModel
import app.navigation.MediaPickerViewModel
import app.navigation.VerificationViewModel
import app.navigation.CheckoutViewModel
import app.navigation.EmailViewModel
import app.navigation.SplashViewModel
import app.navigation.HomeViewModel
import app.navigation.RapidFireViewModel
import app.navigation.RapidFireViewModel
import app.navigation.VideoCallViewModel
import app.navigation.WalkthroughViewModel
import app.ui.PagerComposables
import app.ui.components.VideoPlayerComposable
import app.ui.components.VideoThumbnailComposable
import app.ui.error.ErrorStateComponent
import app.ui.events.LayoutEventHandler
import app.bottomsheet.FooterRenderer
import app.ui.interop.ViewHostComposables
import app.vlist.VListComposables
import app.vlist.VListLayoutKt
import app.ui.lazy.LazyItemProvider
import app.ui.lazy.PinnedItemList
import app.ui.measure.DeferredLayoutState
import app.ui.measure.DeferredLayouts
import app.ui.modifier.UiModifier
import ui.carousel.PagerUiState
import app.ui.screens.BottomListItemView
import app.ui.screens.CompassScreen
import app.ui.screens.ComposeCallUtil
import app.ui.screens.LazyItemContent
import app.ui.screens.NavigateScreen
import app.ui.screens.PinnableItemContent
import app.ui.screens.VideoPlayerScreen
import app.ui.scroll.PagerScrollState
import app.ui.window.DialogOptions
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.components.PagerItemModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.HeadingModel
import com.renvobex.juleo.models.dataModels.types.ErrorType
import kotlin.jvm.internal.Lambda

/* Restart lambda shared by several composables: kind selects the composable that is
   called again with the captured arguments, the composer and the updated change flags. */
class ScreenRenderLambda private constructor(
    val kind: Int,
    val target: Any?,
    val firstArg: Any?,
    val flags: Int,
    val extraFlags: Int,
    val secondArg: Any?,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Kind 26 stores the pager item's own Int argument in flags and passes it through unchanged,
     * while the change flags arrive as extraFlags. Example: ScreenRenderLambda(3, m, s, sc, 6)
     * stores flags=3 and extraFlags=6, and later calls renderPagerItem(3, m, s, sc, composer,
     * updateChangedFlags(7)).
     */
    constructor(flags: Int, model: PagerItemModel, pagerUiState: PagerUiState, scrollState: PagerScrollState, extraFlags: Int) :
        this(26, model, pagerUiState, flags, extraFlags, scrollState)

    /**
     * Kind 22 keeps the Int that PinnableItem takes as its second argument in flags. The pinned
     * list goes to firstArg, the content lambda to secondArg, and extraFlags becomes the change
     * flags.
     */
    constructor(target: Any?, flags: Int, pinnedItems: PinnedItemList, content: Function2<Any?, Any?, Unit>, extraFlags: Int) :
        this(22, target, pinnedItems, flags, extraFlags, content)

    /**
     * This constructor takes its parameters in the order (target, firstArg, secondArg, flags,
     * extraFlags, kind), unlike the primary constructor, which puts kind first and secondArg last.
     * Any kind outside 0–27 reaches the else branch and renders a VList, so a wrong kind surfaces
     * only when the VListModel casts run.
     */
    constructor(target: Any?, firstArg: Any?, secondArg: Any?, flags: Int, extraFlags: Int, kind: Int) :
        this(kind, target, firstArg, flags, extraFlags, secondArg)

    /**
     * Kind 21 makes the provider the target, keeps the Int passed to RenderItem as its third
     * argument in flags, and feeds extraFlags into the change flags.
     */
    constructor(itemProvider: LazyItemProvider, firstArg: Any?, flags: Int, secondArg: Any?, extraFlags: Int) :
        this(21, itemProvider, firstArg, flags, extraFlags, secondArg)

    /**
     * Re-runs the selected composable with the stored arguments, and each branch writes through
     * the given composer.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // A first argument that is not a Composer throws ClassCastException here, before any
        // branch runs.
        val composer = p1 as Composer
        // In most branches flags is the change mask and extraFlags is passed as it is. In kinds
        // 21, 22 and 26 the roles swap: flags is an ordinary argument and extraFlags is the mask.
        // Either way, bit 0 is set with or 1 before updateChangedFlags is applied.
        when (kind) {
            // Kinds 0 and 9 both take a RapidFireViewModel but call RapidFireScreen on different
            // holders: RapidFireScreenKt2 here and RapidFireScreenKt in kind 9.
            0 -> RapidFireScreenKt2.RapidFireScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as RapidFireViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            1 -> CheckoutScreenKt.CheckoutScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as CheckoutViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            2 -> EmailScreenHost.EmailScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as EmailViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            // Unlike the screen branches, kind 3 stores an ErrorType as target and a one-argument
            // callback as secondArg.
            3 -> ErrorStateComponent.ErrorState(target as ErrorType, firstArg as FlagViewModel, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            4 -> NavigateScreen.NavigateScreen(target as NavController, firstArg as MotionDetectionViewModel, secondArg as HomeViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            5 -> LoginScreenKt.LoginScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as LoginViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            6 -> LoungeScreen.Content(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as LoungeViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            7 -> MediaPickerScreen.MediaPickerContent(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as MediaPickerViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            8 -> QuestionScreenKt.QuestionScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as QuestionnaireViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            9 -> RapidFireScreenKt.RapidFireScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as RapidFireViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            10 -> CompassScreen.showCompass(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as SplashViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            11 -> VerificationScreenComposables.VerificationScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as VerificationViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            12 -> VideoCallCardView.VideoCallCardView(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as VideoCallViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            13 -> VideoKycScreenKt.VideoKycScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as VideoKycViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            // Kinds 14, 24 and 25 need a String in firstArg, and any other value fails the cast.
            14 -> VideoPlayerScreen.showVideoPlayerScreen(target as VideoPlayerScreenModel, firstArg as String, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            15 -> WalkthroughScreenKt.WalkthroughScreen(target as NavHostController, firstArg as MotionDetectionViewModel, secondArg as WalkthroughViewModel, composer, updateChangedFlags(flags or 1), extraFlags)
            16 -> BottomListItemView.renderComponent(target as ComponentModel, firstArg as Function1<Any?, Unit>, secondArg as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            17 -> BottomListItemView.renderHeading(target as HeadingModel, firstArg as Function1<Any?, Unit>, secondArg as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            18 -> ViewHostComposables.ViewHost(target as Function1<Any?, Unit>, firstArg as UiModifier, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            19 -> ComposeCallUtil.renderCall(target as Function0<Unit>, firstArg as DialogOptions, secondArg as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            20 -> DeferredLayouts.DeferredLayout(target as DeferredLayoutState, firstArg as UiModifier, secondArg as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            // firstArg and secondArg are passed uncast, so RenderItem receives whatever was
            // stored.
            21 -> LazyItemContent.RenderItem(target as LazyItemProvider, firstArg, flags, secondArg, composer, updateChangedFlags(extraFlags or 1))
            22 -> PinnableItemContent.PinnableItem(target, flags, firstArg as PinnedItemList, secondArg as Function2<Any?, Any?, Unit>, composer, updateChangedFlags(extraFlags or 1))
            23 -> FooterRenderer.Footer(target as FooterModel, firstArg as Function1<Any?, Unit>, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            24 -> VideoPlayerComposable.VideoPlayer(target as VideoPlayerModel, firstArg as String, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            25 -> VideoThumbnailComposable.VideoThumbnail(target as VideoPlayerThumbnailModel, firstArg as String, secondArg as Function1<Any?, Unit>, composer, updateChangedFlags(flags or 1), extraFlags)
            // This is the only branch where the stored Int comes first in the call.
            26 -> PagerComposables.renderPagerItem(flags, target as PagerItemModel, firstArg as PagerUiState, secondArg as PagerScrollState, composer, updateChangedFlags(extraFlags or 1))
            // Kind 27 and the fallback take the same callback and handler types but differ in
            // target (LayoutModel or VListModel) and call different renderers.
            27 -> VListLayoutKt.renderVListLayout(target as LayoutModel, firstArg as Function1<Any?, Unit>, secondArg as LayoutEventHandler, composer, updateChangedFlags(flags or 1), extraFlags)
            else -> VListComposables.RenderVList(target as VListModel, firstArg as Function1<Any?, Unit>, secondArg as LayoutEventHandler, composer, updateChangedFlags(flags or 1), extraFlags)
        }
    }
}
