/*
 * Implements a single Function1 whose behaviour is picked by kind, with target and footerModel
 * cast in each branch to the type that branch expects, so a mismatched pair throws
 * ClassCastException. Most kinds below fifteen handle a checklist checkbox toggle. In those, the
 * Boolean argument becomes the view model's enabled flag, the captured FooterModel is copied with
 * checkBoxEnabled set to it, the current screen model is replaced by a copy carrying that footer,
 * and the button state is recomputed. The other kinds dispatch click actions, launch coroutines,
 * complete or cancel async work, swap lifecycle observers, set navigation options, place layout
 * layers or forward touch events.
 */
package app.screens

import android.content.Context
import android.os.CancellationSignal
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState
import com.renvobex.juleo.models.dataModels.types.ActionType
import app.dispatch.ChannelSink
import app.dispatch.ChannelSource
import app.dispatch.ConsentPrefs
import app.dispatch.ShutdownController
import app.dispatch.ShutdownState
import app.dispatch.ValueHolder
import app.navigation.AuxiliaryScreenViewModel
import app.navigation.BottomSheetViewModel
import app.navigation.CallEmailActionSwitchMap
import app.navigation.CaptureImageCoroutine
import app.navigation.VideoKycViewModel
import app.navigation.LoungeViewModel
import app.navigation.QuestionnaireViewModel
import app.navigation.ScreenStateLambda
import app.navigation.ScreenViewModel
import app.navigation.MediaPickerViewModel
import app.navigation.VerificationViewModel
import app.navigation.CheckoutViewModel
import app.navigation.EmailViewModel
import app.navigation.SplashViewModel
import app.navigation.HomeViewModel
import app.navigation.RapidFireViewModel
import app.navigation.RapidFireViewModel
import app.navigation.SplashLoadCoroutine
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.upload.ToastMessage
import app.location.AppUtils
import app.navigator.AnimationBuilder
import app.navigator.AnimationBuilderSpec
import app.navigator.HostRouteController
import app.navigator.NavBackStack
import app.navigator.RouteController
import app.navigator.RouteDestination
import app.navigator.RouteGraph
import app.navigator.RouteOptionsBuilder
import app.graphs.StartDestinations
import ui.lambdas.PopupPositionResult
import ui.lambdas.PopupPositioner
import ui.lambdas.PositionProvider
import app.errors.ExceptionMerger
import app.flow.FlowSlot
import app.flow.SlotTracker
import app.futures.ResultCompleter
import app.dispatch.BitmapState
import app.coroutines.CoroutineBuilders
import app.coroutines.CoroutineJob
import app.coroutines.DeferredValue
import app.coroutines.SubscriptionHandle
import app.draw.BlockModifier
import app.draw.PaintModifier
import app.placement.PlaceableLayer
import app.placement.PlacingScope
import app.layout.LayoutConstraints
import app.layout.WeightedLayout
import app.results.ResultCollector
import app.touch.TouchDispatchResult
import app.touch.TouchInterceptor
import app.gestures.TouchStateHolder
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.Pair
import kotlin.Unit

/**
 * Shared single-argument callback: [kind] selects the behaviour, [target] and [footerModel]
 * are the values captured when the callback was created.
 */
class FooterToggleLambda(
    val kind: Int,
    val target: Any?,
    val footerModel: Any?
) : Function1<Any?, Any?> {

        /**
         * The argument's type depends on kind: a Boolean for the checkbox and loading kinds, and a
         * Pair whose first value is a ClickActionModel for 5 and 12. It is a Throwable or null for
         * 16 and 23, a layout or navigation object for 18, 20, 25 and 26, and a MotionEvent for
         * any kind not listed. Kinds 15, 19, 21, 22, 24, 27 and 28 ignore it. Every branch returns
         * Unit except 19, 21 and 22, which each return a new object.
         */
        override fun invoke(p1: Any?): Any? {
            // kind is a val fixed at construction, so one instance always runs the same branch.
            when (kind) {
                0 -> {
                    // The cast throws on null, so callers of the checkbox kinds must pass a
                    // non-null Boolean.
                    val enabled = p1 as Boolean
                    target as RapidFireViewModel
                    target.buttonEnabled.value = enabled
                    // This first call makes the button follow the new flag before the screen copy.
                    // The second call below runs once the screen holds the updated footer.
                    target.updateButtonState()

                    val footer = footerModel as FooterModel
                    // If the footer has no checklist item, updatedChecklist is null and the copied
                    // footer keeps a null item, so only the flag and the button change.
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    // With no current screen, nothing is replaced and the footer copy is dropped.
                    target.getCurrentRapidFireScreen()?.let { current ->
                        target.currentRapidFireScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                1 -> {
                    val enabled = p1 as Boolean
                    target as AuxiliaryScreenViewModel
                    // confirmEnabled is written before the screen check, so the flag changes even
                    // when the screen is not replaced.
                    target.confirmEnabled.value = enabled

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    val existing = target.getAuxiliaryScreen()
                    // The screen is swapped only while content is LoadedState and a screen exists.
                    // In any other content state the footer change is discarded, but
                    // updateButtonState still runs.
                    if (target.contentState.value is LoadedState && existing != null) {
                        target.auxiliaryScreen.value = existing.copy(footerModel = updatedFooter)
                        if (target.getAuxiliaryScreen() != null) {
                            target.contentState.value = LoadedState
                        }
                    }
                    target.updateButtonState()
                }

                2 -> {
                    val enabled = p1 as Boolean
                    target as BottomSheetViewModel
                    target.agreed.value = enabled

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    val existing = target.getScreenModel()
                    // Needs a Success state and a non-null model. The updated model goes into both
                    // the new Success state and screenModel, so the two hold the same object.
                    if (target.screenState.value is BottomSheetScreenState.Success && existing != null) {
                        val updated = existing.copy(bottomSheetFooterModel = updatedFooter)
                        target.setScreenState(BottomSheetScreenState.Success(updated))
                        target.screenModel.value = updated
                    }
                    target.updateButtonState()
                }

                3 -> {
                    val enabled = p1 as Boolean
                    target as CheckoutViewModel
                    target.buttonEnabled.value = enabled
                    // Same order as kind 0, but through refreshButtonState: once after the flag
                    // and once after the screen copy.
                    target.refreshButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getCheckoutScreen()?.let { current ->
                        target.checkoutScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.refreshButtonState()
                }

                4 -> {
                    val enabled = p1 as Boolean
                    target as EmailViewModel
                    // Here the checkbox drives isScreenVisible, which is read further down to pick
                    // the button state.
                    target.isScreenVisible.value = enabled

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    // emailScreen is read directly, and a null value leaves it unset.
                    val current = target.emailScreen.value
                    if (current != null) {
                        target.emailScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    // A LOADING button is left unchanged so a running load is not overridden.
                    // Otherwise true gives ENABLED and false gives DISABLED.
                    if (target.buttonState.value != ButtonState.LOADING) {
                        target.setButtonState(
                            if (target.isScreenVisible.value) ButtonState.ENABLED else ButtonState.DISABLED
                        )
                    }
                }

                5 -> {
                    // Only the first value of the Pair is used. In this kind footerModel holds a
                    // Context, not a footer.
                    val (actionModel, _) = p1 as Pair<ClickActionModel, Any?>
                    target as HomeViewModel
                    target.handleClickAction(footerModel as Context, actionModel)
                }

                6 -> {
                    val enabled = p1 as Boolean
                    target as ScreenViewModel
                    target.buttonEnabled.value = enabled
                    // Same pattern as kind 0, writing infoScreenState.
                    target.updateButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getInfoScreen()?.let { current ->
                        target.infoScreenState.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                7 -> {
                    val enabled = p1 as Boolean
                    target as LoungeViewModel
                    target.buttonEnabled.value = enabled
                    // Same pattern as kind 0, writing loungeScreen.
                    target.updateButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getLoungeScreen()?.let { current ->
                        target.loungeScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                8 -> {
                    val enabled = p1 as Boolean
                    target as MediaPickerViewModel
                    // The flag goes through setButtonEnabled instead of a field, and
                    // updateButtonState runs only once, after the screen copy.
                    target.setButtonEnabled(enabled)

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getMediaPickerScreen()?.let { current ->
                        target.mediaPickerScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                9 -> {
                    val loading = p1 as Boolean
                    target as MediaPickerViewModel
                    // In this kind footerModel holds the File handed to CaptureImageCoroutine,
                    // together with the loading flag and the view model.
                    val savedFile = footerModel as File
                    CoroutineBuilders.launch(androidx.lifecycle.f0_2.j(target), null, null, CaptureImageCoroutine(target, loading, savedFile, null), 3)
                }

                10 -> {
                    val enabled = p1 as Boolean
                    target as QuestionnaireViewModel
                    target.nextEnabled.value = enabled

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    // When a question screen exists, it is stored through setQuestionScreen and
                    // updateQuestionUi follows. The button state is updated whether or not a
                    // screen exists.
                    target.getQuestionScreen()?.let { current ->
                        target.setQuestionScreen(current.copy(footerModel = updatedFooter))
                        target.updateQuestionUi()
                    }
                    target.updateButtonState()
                }

                11 -> {
                    val enabled = p1 as Boolean
                    target as RapidFireViewModel
                    // On the same view model type as kind 0, this kind writes canSubmit and
                    // rapidFireScreen instead of buttonEnabled and currentRapidFireScreen.
                    target.canSubmit.value = enabled
                    target.updateButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getRapidFireScreen()?.let { current ->
                        target.rapidFireScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                12 -> {
                    val (actionModel, _) = p1 as Pair<ClickActionModel, Any?>
                    target as SplashViewModel
                    val ctx = footerModel as Context
                    // If getType returns null, the safe call yields null, the when below takes its
                    // else branch and nothing happens.
                    val actionType = ActionType.getType(actionModel.type)
                    // 1 reloads the screen, 2 opens an e-mail, 3 dials a phone number
                    when (actionType?.let { CallEmailActionSwitchMap.switchMap[it.ordinal] }) {
                        1 -> {
                            // LoadingState is set before SplashLoadCoroutine starts, so the UI is
                            // already in loading when the reload runs.
                            target.uiState.value = LoadingState
                            CoroutineBuilders.launch(androidx.lifecycle.f0_2.j(target), null, null, SplashLoadCoroutine(target, null), 3)
                        }

                        2 -> {
                            // A missing email model puts the invalid_data string, wrapped in a
                            // ToastMessage, into mutableResult instead of sending mail.
                            if (actionModel.emailModel == null) {
                                target.mutableResult.j(ToastMessage(ctx.getString(R.string.invalid_data)))
                            } else {
                                // If no Activity can be found from the Context, the action is
                                // skipped without any message.
                                AppUtils.findActivity(ctx)?.let { activity ->
                                    AppUtils.sendEmail(activity, actionModel.emailModel, ScreenStateLambda(target, 6))
                                }
                            }
                        }

                        3 -> {
                            // Same handling as the email branch: a missing phone model reports
                            // invalid_data, and a missing Activity skips the dial.
                            if (actionModel.phoneModel == null) {
                                target.mutableResult.j(ToastMessage(ctx.getString(R.string.invalid_data)))
                            } else {
                                AppUtils.findActivity(ctx)?.let { activity ->
                                    AppUtils.dialPhone(activity, actionModel.phoneModel, ScreenStateLambda(target, 7))
                                }
                            }
                        }

                        else -> Unit
                    }
                }

                13 -> {
                    val enabled = p1 as Boolean
                    target as VerificationViewModel
                    target.isButtonEnabled.value = enabled
                    // Same order as kind 3, but the screen is read from verificationScreen
                    // directly and skipped when null.
                    target.refreshButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    val current = target.verificationScreen.value
                    if (current != null) {
                        target.verificationScreen.value = current.copy(footerModel = updatedFooter)
                    }
                    target.refreshButtonState()
                }

                14 -> {
                    val enabled = p1 as Boolean
                    target as VideoKycViewModel
                    target.buttonEnabled.value = enabled
                    // Same pattern as kind 0, writing videoKycScreenState.
                    target.updateButtonState()

                    val footer = footerModel as FooterModel
                    val updatedChecklist = footer.checklistItem?.copy(checkBoxEnabled = enabled)
                    val updatedFooter = footer.copy(checklistItem = updatedChecklist)
                    target.getVideoKycScreen()?.let { current ->
                        target.videoKycScreenState.value = current.copy(footerModel = updatedFooter)
                    }
                    target.updateButtonState()
                }

                15 -> {
                    target as ConsentPrefs
                    val prefs = target
                    // The removal runs under the lock on sharedPrefs, so it only excludes code
                    // that locks that same object. The captured job is removed by equality, and a
                    // job that is already gone is a no-op.
                    synchronized(prefs.sharedPrefs) {
                        (prefs.pendingJobs as MutableList<Any?>).remove(footerModel as CoroutineJob)
                    }
                }

                16 -> {
                    val error = p1 as Throwable?
                    target as ShutdownController
                    val controller = target
                    val cause = footerModel as Throwable?
                    synchronized(controller.cleanupCallback) {
                        // Example: with cause C and an error E that is not a
                        // CancellationException, E is added to C as suppressed and C becomes
                        // pendingError. If E is null or a CancellationException, C is stored
                        // unchanged. If cause is null, pendingError becomes null whatever the
                        // error is, and the state is set to ShutDown in every case.
                        var newException: Throwable? = null
                        if (cause != null) {
                            if (error != null) {
                                if (error !is CancellationException) {
                                    newException = error
                                }
                                if (newException != null) {
                                    ExceptionMerger.addSuppressed(cause, newException)
                                }
                            }
                            newException = cause
                        }
                        controller.pendingError = newException
                        controller.state.setValue(ShutdownState.ShutDown)
                    }
                }

                17 -> {
                    // The element is recorded on the target, which must be both a ChannelSource
                    // and a ChannelSink. It is then added to the captured collector, and a null
                    // collector skips that step.
                    val element = p1
                    (target as ChannelSource as ChannelSink).record(element)
                    (footerModel as ResultCollector?)?.add(element)
                }

                18 -> {
                    val foldedConstraints = p1 as LayoutConstraints
                    target as androidx.compose.ui.node.a_2
                    // The incoming constraints are combined with the captured ones, and the result
                    // is passed to W on the target.
                    target.W(foldedConstraints.combine(footerModel as LayoutConstraints))
                }

                19 -> {
                    target as PopupPositioner
                    // The captured provider is installed before updatePosition, so the position is
                    // computed from it. A fresh PopupPositionResult is returned instead of Unit.
                    target.setPositionProvider(footerModel as PositionProvider)
                    target.updatePosition()
                    return PopupPositionResult()
                }

                20 -> {
                    val builder = p1 as RouteOptionsBuilder
                    val animationSpec = AnimationBuilderSpec.animConfig
                    // The builder starts with -1 for both animations, and animConfig may overwrite
                    // them. Whatever values remain are copied into the route options as the enter
                    // and exit animations, while both pop animations are always set to -1.
                    val animationBuilder = AnimationBuilder()
                    animationBuilder.enterAnim = -1
                    animationBuilder.exitAnim = -1
                    animationSpec.invoke(animationBuilder)
                    val enterAnim = animationBuilder.enterAnim
                    val popExitAnim = builder.optionsState
                    popExitAnim.enterAnim = enterAnim
                    popExitAnim.exitAnim = animationBuilder.exitAnim
                    popExitAnim.popEnterAnim = -1
                    popExitAnim.popExitAnim = -1
                    target as RouteDestination
                    // Only a graph gets a pop-up rule. A plain destination receives just the
                    // animations.
                    if (target is RouteGraph) {
                        // Pop up to the start destination unless the current destination's parent is in this graph's hierarchy
                        val iterator = NavBackStack.hierarchyOf(target).iterator()
                        val controller = footerModel as RouteController
                        // A null current destination gives a null parent, which matches no
                        // non-null hierarchy entry. The loop then runs out and pops up to the
                        // start destination.
                        while (true) {
                            if (!iterator.hasNext()) {
                                // The start destination is looked up in the controller's whole
                                // graph, not in target.
                                val startDest = StartDestinations.find(controller.getGraph())
                                builder.popUpTo(startDest.id, AnimationBuilderSpec.popUpToConfig)
                                break
                            }
                            val destination = iterator.next()
                            if (destination == controller.getCurrentDestination()?.parent) {
                                break
                            }
                        }
                    }
                }

                21 -> {
                    target as HostRouteController
                    val navController = target
                    val owner = footerModel as LifecycleOwner
                    // Only a different owner triggers the swap, so passing the same owner again
                    // keeps the observer registered once.
                    if (owner != navController.lifecycleOwner) {
                        val prevOwner = navController.lifecycleOwner
                        val observer = navController.lifecycleObserver
                        // The observer is removed from the previous owner before it is added to
                        // the new one, so it is not left on two lifecycles. A null previous owner
                        // skips the removal.
                        prevOwner?.lifecycle?.removeObserver(observer)
                        navController.lifecycleOwner = owner
                        owner.lifecycle.addObserver(observer)
                    }
                    return DisposeAction(2)
                }

                22 -> {
                    // A new LifecycleObserverHelper is built from the captured holder and bitmap
                    // state on every call.
                    return LifecycleObserverHelper(2, target as ValueHolder, footerModel as BitmapState)
                }

                23 -> {
                    val error = p1 as Throwable?
                    target as ResultCompleter
                    // A CancellationException cancels the completer, any other error fails it with
                    // that error, and null completes it with the deferred's completed value. The
                    // null case therefore relies on the deferred having finished.
                    if (error != null) {
                        if (error is CancellationException) {
                            target.cancel()
                        } else {
                            target.fail(error)
                        }
                    } else {
                        target.complete((footerModel as DeferredValue).getCompletedValue())
                    }
                }

                24 -> {
                    val weight = (footerModel as WeightedLayout).weight
                    // The layer is placed at the origin with the weight read from the captured
                    // WeightedLayout, and the argument is not used.
                    PlacingScope.placeAt(target as PlaceableLayer, 0, 0, weight)
                }

                25 -> {
                    val scope = p1 as PlacingScope
                    val draw = (footerModel as BlockModifier).block
                    // The layer is placed at the origin in the given scope, using the captured
                    // modifier's block.
                    PlacingScope.placeWithBlock(scope, target as PlaceableLayer, 0, 0, draw, 4)
                }

                26 -> {
                    val scope = p1 as PlacingScope
                    // This differs from kind 25 only in passing a PaintModifier's brush where kind
                    // 25 passes a block.
                    val brush = (footerModel as PaintModifier).brush
                    PlacingScope.placeWithBlock(scope, target as PlaceableLayer, 0, 0, brush, 4)
                }

                27 -> {
                    target as SlotTracker
                    val collector = target
                    val slot = footerModel as FlowSlot
                    // Under the lock on done, the slot is cleared only if current still holds this
                    // exact instance by reference. A newer slot stored in the meantime is left in
                    // place.
                    synchronized(collector.done) {
                        if (collector.current.value === slot) {
                            collector.current.value = null
                        }
                    }
                }

                // The platform CancellationSignal is cancelled first, then the captured
                // subscription with a null cause.
                28 -> {
                    (target as CancellationSignal).cancel()
                    (footerModel as SubscriptionHandle).cancel(null)
                }

                else -> {
                    // Any kind outside 0 to 28 lands here and treats the argument as a
                    // MotionEvent, with footerModel as the interceptor.
                    val event = p1 as MotionEvent
                    val interceptor = footerModel as TouchInterceptor
                    // A masked action of 0 is ACTION_DOWN. Only then is the interceptor's answer
                    // stored on the holder as Dispatching or NotDispatching. Later events are
                    // forwarded and their result ignored, so the stored result changes only on a
                    // down event.
                    if (event.actionMasked == 0) {
                        val result = if (interceptor.onTouchEvent(event)) TouchDispatchResult.Dispatching else TouchDispatchResult.NotDispatching
                        (target as TouchStateHolder).dispatchResult = result
                    } else {
                        interceptor.onTouchEvent(event)
                    }
                }
            }
            return Unit
        }
    }
