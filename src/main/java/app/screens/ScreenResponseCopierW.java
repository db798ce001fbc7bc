/*
 * Coroutine body that copies the checkout view model's next screen response into the motion
 * detection view model's location state when one is present. create rebinds both view models to a
 * new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.CheckoutViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenResponseCopierW extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CheckoutViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public ScreenResponseCopierW(CheckoutViewModel viewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2,continuation);
        this.viewModel = viewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenResponseCopierW(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseCopierW) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CheckoutViewModel checkoutViewModel = this.viewModel;
        // A null next response leaves the location state as it was, so an absent response does not
        // clear it.
        if (checkoutViewModel.getNextScreenResponse().getValue() != null) {
            // The value is read again for the write, so the stored value is the one present at
            // this second read.
            this.motionDetectionViewModel.getLocationState().setValue(checkoutViewModel.getNextScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
