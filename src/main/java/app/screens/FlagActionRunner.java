/*
 * Coroutine body that stops motion detection when the screen view model's click-action-pending
 * property is true, then sets it back to false. create rebinds the captured view models to a new
 * continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagActionRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public FlagActionRunner(ScreenViewModel screenViewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2,continuation);
        this.viewModel = screenViewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagActionRunner(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlagActionRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ScreenViewModel screenViewModel = this.viewModel;
        // This is a plain property getter rather than a state holder, so the check sees only the
        // value at the moment of this run.
        if (screenViewModel.getClickActionPending()) {
            this.motionDetectionViewModel.stopMotionDetection();
            Boolean bool = Boolean.FALSE;
            // Resetting after the stop means each pending click causes at most one stop per run.
            screenViewModel.setClickActionPending(bool);
        }
        return Unit.INSTANCE;
    }
}
