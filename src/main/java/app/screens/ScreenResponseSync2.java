/*
 * Coroutine body that copies the video KYC view model's pending screen response into the motion
 * detection view model's location state when a response is present. create rebinds both view
 * models to a new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.VideoKycViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenResponseSync2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoKycViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public ScreenResponseSync2(VideoKycViewModel viewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenResponseSync2(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseSync2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoKycViewModel videoKycViewModel = this.viewModel;
        // A null response means no write, so the location state keeps its previous value.
        if (videoKycViewModel.getPendingScreenResponse().getValue() != null) {
            // The holder is read twice, and the value written is the one returned by this second
            // read.
            this.motionDetectionViewModel.getLocationState().setValue(videoKycViewModel.getPendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
