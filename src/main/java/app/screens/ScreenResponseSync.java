/*
 * Coroutine body that copies the video call view model's pending screen response into the location
 * state of the given MotionDetectionViewModel, so code observing that state receives it.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.VideoCallViewModel;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenResponseSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCallViewModel viewModel;
    public final MotionDetectionViewModel responseState;
   
    /**
     * Arity 2 matches invoke, which receives the coroutine scope and the continuation.
     */
    public ScreenResponseSync(VideoCallViewModel viewModel, MotionDetectionViewModel responseState, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.responseState = responseState;
    }

    /**
     * Each launch gets a fresh instance with the same view model and response holder. The value
     * argument is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScreenResponseSync(this.viewModel, this.responseState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ScreenResponseSync)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // A null pending response leaves the location state at its previous value rather than
        // clearing it. The state is read twice, and the second read is the value written.
        if ((ScreenResponseObject) this.viewModel.getPendingScreenResponse().getValue() != null) {
            this.responseState.getLocationState().setValue((ScreenResponseObject) this.viewModel.getPendingScreenResponse().getValue());
        }

        return Unit.INSTANCE;
    }
}
