package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel7;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that copies the lounge view model's screen response into the shared response
 * state.
 */
public final class LoungeResponseSyncJob extends P8.i_2 implements Function2 {
    public final ScreenViewModel7 loungeViewModel;
    public final MotionDetectionViewModel responseState;

    public LoungeResponseSyncJob(ScreenViewModel7 loungeViewModel,
                                 MotionDetectionViewModel responseState,
                                 N8.a_2 continuation) {
        super(2, continuation);
        this.loungeViewModel = loungeViewModel;
        this.responseState = responseState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new LoungeResponseSyncJob(loungeViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoungeResponseSyncJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        ScreenViewModel7 viewModel = loungeViewModel;
        // A null response is skipped, so any value already in locationState stays in place rather
        // than being cleared.
        if (viewModel.screenResponseState.getValue() != null) {
            // Reads getValue() a second time rather than reusing the checked value, so what is
            // written is whatever the state holds at this moment.
            responseState.locationState.setValue(viewModel.screenResponseState.getValue());
        }
        return Unit.a;
    }
}
