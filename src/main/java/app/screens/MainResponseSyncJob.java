/*
 * Pushes the rapid-fire view model's pending screen response into the location state of a motion
 * detection view model when one is pending, and otherwise leaves that state as it was. It runs
 * straight through on each invocation. create copies the captured references into a new instance
 * for the given continuation.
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

public final class MainResponseSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RapidFireViewModel mainViewModel;
    public final MotionDetectionViewModel responseState;

    public MainResponseSyncJob(RapidFireViewModel mainViewModel,
                               MotionDetectionViewModel responseState,
                               Continuation continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.responseState = responseState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainResponseSyncJob(mainViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainResponseSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RapidFireViewModel viewModel = mainViewModel;
        // The pending response is not cleared after the copy, so each later run copies the same
        // value again until the view model changes it.
        if (viewModel.getPendingScreenResponse().getValue() != null) {
            responseState.getLocationState().setValue(viewModel.getPendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
