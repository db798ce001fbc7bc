/*
 * Coroutine body that copies the screen view model's pending screen response into the location
 * state of the given MotionDetectionViewModel, so code observing that state receives it.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InfoScreenResponseSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;
    public final MotionDetectionViewModel responseState;

    /**
     * Arity 2 matches invoke, which receives the coroutine scope and the continuation.
     */
    public InfoScreenResponseSync(ScreenViewModel viewModel, MotionDetectionViewModel responseState, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.responseState = responseState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InfoScreenResponseSync(this.viewModel, this.responseState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InfoScreenResponseSync)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // A null pending response leaves the location state holding its previous value instead of
        // clearing it. The getter is called twice, so the value written is whatever the second
        // call returns.
        if (this.viewModel.getPendingScreenResponse() != null) {
            this.responseState.getLocationState().setValue(this.viewModel.getPendingScreenResponse());
        }

        return Unit.INSTANCE;
    }
}
