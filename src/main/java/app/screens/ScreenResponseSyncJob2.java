/*
 * Moves the lounge view model's pending response into the location state of a motion detection
 * view model when a response is waiting. The body runs once per invocation and returns Unit
 * without suspending. create ignores the scope argument and passes only the continuation to the
 * new instance.
 */
package app.screens;

import app.navigation.LoungeViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenResponseSyncJob2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoungeViewModel screenViewModel;
    public final MotionDetectionViewModel responseState;

    public ScreenResponseSyncJob2(LoungeViewModel screenViewModel,
                                  MotionDetectionViewModel responseState,
                                  Continuation continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.responseState = responseState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenResponseSyncJob2(screenViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseSyncJob2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoungeViewModel viewModel = screenViewModel;
        // A null pending response skips the write and keeps whatever the location state held. A
        // non-null one overwrites it and also stays pending in the lounge view model.
        if (viewModel.getPendingResponse().getValue() != null) {
            responseState.getLocationState().setValue(viewModel.getPendingResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
