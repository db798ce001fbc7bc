/*
 * Restores the rapid-fire view model's pending screen response into a motion detection view
 * model's location state. It performs the same copy as MainResponseSyncJob, from a differently
 * named capture. Invoking it builds a new instance for the continuation and runs the body once
 * with no suspension.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.RapidFireViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenResponseRestoreJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RapidFireViewModel screenStateViewModel;
    public final MotionDetectionViewModel responseState;

    public ScreenResponseRestoreJob(RapidFireViewModel screenStateViewModel,
                                    MotionDetectionViewModel responseState,
                                    Continuation continuation) {
        super(2, continuation);
        this.screenStateViewModel = screenStateViewModel;
        this.responseState = responseState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenResponseRestoreJob(screenStateViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseRestoreJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RapidFireViewModel viewModel = screenStateViewModel;
        // Only a non-null response is written, so an empty pending value never clears the location
        // state. The pending value stays in place after the copy.
        if (viewModel.getPendingScreenResponse().getValue() != null) {
            responseState.getLocationState().setValue(viewModel.getPendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
