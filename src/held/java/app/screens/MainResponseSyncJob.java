package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel8;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that forwards the main view model's pending action into the shared response
 * state.
 */
public final class MainResponseSyncJob extends P8.i_2 implements Function2 {
    public final ScreenViewModel8 mainViewModel;
    public final MotionDetectionViewModel responseState;

    public MainResponseSyncJob(ScreenViewModel8 mainViewModel,
                               MotionDetectionViewModel responseState,
                               N8.a_2 continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.responseState = responseState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new MainResponseSyncJob(mainViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainResponseSyncJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        ScreenViewModel8 viewModel = mainViewModel;
        // The value is forwarded only when it is non-null, so an empty pending action never wipes
        // out an existing locationState value.
        if (viewModel.pendingAction.getValue() != null) {
            responseState.locationState.setValue(viewModel.pendingAction.getValue());
        }
        return Unit.a;
    }
}
