package app.screens;

import app.navigation.ScreenViewModel7;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that clears the given flag state once the lounge view model's loading flag is
 * set.
 */
public final class LoungeFlagResetJob extends P8.i_2 implements Function2 {
    public final ScreenViewModel7 loungeViewModel;
    public final B0.i0_2 flagState;

    public LoungeFlagResetJob(ScreenViewModel7 loungeViewModel,
                              B0.i0_2 flagState,
                              N8.a_2 continuation) {
        super(2, continuation);
        this.loungeViewModel = loungeViewModel;
        this.flagState = flagState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new LoungeFlagResetJob(loungeViewModel, flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoungeFlagResetJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        // The cast unboxes loadingFlag, so a null value here throws instead of counting as false.
        if ((Boolean) loungeViewModel.loadingFlag.getValue()) {
            // Only flagState is reset here, and loadingFlag itself is left untouched.
            flagState.setValue(Boolean.FALSE);
        }
        return Unit.a;
    }
}
