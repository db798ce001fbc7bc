package app.screens;

import app.navigation.LoungeViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that copies the lounge view model's pending response into the shared response
 * state.
 */
public final class ScreenResponseSyncJob2 extends P8.i_2 implements Function2 {
    public final LoungeViewModel screenViewModel;
    public final MotionDetectionViewModel responseState;

    public ScreenResponseSyncJob2(LoungeViewModel screenViewModel,
                                  MotionDetectionViewModel responseState,
                                  N8.a_2 continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.responseState = responseState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new ScreenResponseSyncJob2(screenViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseSyncJob2) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        LoungeViewModel viewModel = screenViewModel;
        // A null pending response is ignored, so the previous locationState value is kept.
        if (viewModel.pendingResponse.getValue() != null) {
            // The value is read again rather than reused, so the write reflects the state at this
            // point, not at the check.
            responseState.locationState.setValue(viewModel.pendingResponse.getValue());
        }
        return Unit.a;
    }
}
