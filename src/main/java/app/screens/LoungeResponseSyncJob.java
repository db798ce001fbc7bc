/*
 * Copies the home view model's screen response into the location state of a motion detection view
 * model, but only when a response is present. The body runs once per invocation and returns Unit
 * without suspending. create ignores the scope argument and passes only the continuation to the
 * new instance.
 */
package app.screens;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import app.navigation.MotionDetectionViewModel;
import app.navigation.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoungeResponseSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel loungeViewModel;
    public final MotionDetectionViewModel responseState;

    public LoungeResponseSyncJob(HomeViewModel loungeViewModel,
                                 MotionDetectionViewModel responseState,
                                 Continuation continuation) {
        super(2, continuation);
        this.loungeViewModel = loungeViewModel;
        this.responseState = responseState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoungeResponseSyncJob(loungeViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoungeResponseSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HomeViewModel viewModel = loungeViewModel;
        // The null check keeps an absent response from erasing a value already held in the
        // location state. The getter is read twice, once for the check and once for the write.
        if (viewModel.getScreenResponseState() != null) {
            responseState.getLocationState().setValue(viewModel.getScreenResponseState());
        }
        return Unit.INSTANCE;
    }
}
