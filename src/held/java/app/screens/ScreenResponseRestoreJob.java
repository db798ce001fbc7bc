package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel8;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that copies the shared view model's CTA state into the response state.
 */
public final class ScreenResponseRestoreJob extends P8.i_2 implements Function2 {
    public final ScreenViewModel8 screenStateViewModel;
    public final MotionDetectionViewModel responseState;

    public ScreenResponseRestoreJob(ScreenViewModel8 screenStateViewModel,
                                    MotionDetectionViewModel responseState,
                                    N8.a_2 continuation) {
        super(2, continuation);
        this.screenStateViewModel = screenStateViewModel;
        this.responseState = responseState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new ScreenResponseRestoreJob(screenStateViewModel, responseState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenResponseRestoreJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        ScreenViewModel8 viewModel = screenStateViewModel;
        // A null CTA state is skipped and the existing locationState value is left as is.
        if (viewModel.ctaState.getValue() != null) {
            // The value is read a second time, so what is written is the value current at this
            // point.
            responseState.locationState.setValue(viewModel.ctaState.getValue());
        }
        return Unit.a;
    }
}
