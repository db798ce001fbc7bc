/*
 * Coroutine body that clears a Compose boolean state, owned by the caller, once the media picker
 * view model reports its dialog as dismissed.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import app.navigation.MediaPickerViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaPickerViewModel viewModel;
    public final MutableState flagState;

    /**
     * Arity 2 matches invoke's scope and continuation arguments.
     */
    public FlagResetEffect(MediaPickerViewModel viewModel, MutableState flagState, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.flagState = flagState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FlagResetEffect(this.viewModel, this.flagState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FlagResetEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Only a true dismissed value has an effect; false leaves flagState as it is, so this code
        // never sets the flag to true. The dismissed state must hold a non-null Boolean, because
        // it is unboxed.
        if ((Boolean) this.viewModel.getDialogDismissed().getValue()) {
            this.flagState.setValue(false);
        }

        return Unit.INSTANCE;
    }
}
