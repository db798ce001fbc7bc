/*
 * Coroutine body that copies the media picker view model's pending response into the location
 * state of the given MotionDetectionViewModel, so code observing that state receives it.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.MediaPickerViewModel;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QuestionScreenResponseSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaPickerViewModel viewModel;
    public final MotionDetectionViewModel responseState;

    /**
     * Arity 2 matches invoke, which passes the coroutine scope and the continuation.
     */
    public QuestionScreenResponseSync(MediaPickerViewModel viewModel, MotionDetectionViewModel responseState, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.responseState = responseState;
    }

    /**
     * Each launch gets a fresh instance with the same view model and response holder. The value
     * argument is unused.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new QuestionScreenResponseSync(this.viewModel, this.responseState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((QuestionScreenResponseSync)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // A null pending response leaves the location state at its previous value. The pending
        // state is read twice, so the value written is the one current at the second read.
        if ((ScreenResponseObject) this.viewModel.getPendingResponse().getValue() != null) {
            this.responseState.getLocationState().setValue((ScreenResponseObject) this.viewModel.getPendingResponse().getValue());
        }

        return Unit.INSTANCE;
    }
}
