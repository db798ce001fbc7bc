/*
 * Coroutine body that copies the email view model's pending screen response into the motion
 * detection view model's location state when one is present. create rebinds both view models to a
 * new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.EmailViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PrimaryScreenResponseCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EmailViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public PrimaryScreenResponseCopier(EmailViewModel viewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PrimaryScreenResponseCopier(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrimaryScreenResponseCopier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        EmailViewModel emailViewModel = this.viewModel;
        // A null response leaves the location state unchanged, so an absent response never wipes
        // out an earlier one.
        if (emailViewModel.get_pendingScreenResponse().getValue() != null) {
            // The holder is read a second time for the write, and that second value is the one
            // stored.
            this.motionDetectionViewModel.getLocationState().setValue(emailViewModel.get_pendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
