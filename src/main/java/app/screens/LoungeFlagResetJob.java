/*
 * Sets a Compose boolean state to false while the home view model reports that it is loading.
 * invoke builds a new instance from the two captured references and runs its body once, with no
 * suspension point.
 */
package app.screens;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

import app.navigation.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoungeFlagResetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read-only source of the loading flag; this job never writes to it.
     */
    public final HomeViewModel loungeViewModel;
    /**
     * Compose state holder that receives FALSE. It is left as it is when loading is false.
     */
    public final MutableState flagState;

    public LoungeFlagResetJob(HomeViewModel loungeViewModel,
                              MutableState flagState,
                              Continuation continuation) {
        super(2, continuation);
        this.loungeViewModel = loungeViewModel;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoungeFlagResetJob(loungeViewModel, flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoungeFlagResetJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed result passed on resume; a successful value is ignored.
        ResultKt.throwOnFailure(obj);
        // The cast unboxes isLoading, so a null value here throws instead of counting as false.
        if ((Boolean) loungeViewModel.isLoading().getValue()) {
            // Only flagState is reset here, and isLoading itself is left untouched.
            flagState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
