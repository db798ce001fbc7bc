/*
 * Coroutine body that optionally posts a toast message and then resets the dialog state of a
 * VideoCallViewModel. create rebuilds the instance with the same target and viewModel for a new
 * continuation, and invoke casts its raw arguments and runs it once. The body never suspends and
 * completes with Unit.
 */
package app.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import app.upload.ToastMessage;
import app.navigation2.DialogState;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String target;
    public final VideoCallViewModel viewModel;

    public ResetStateCoroutine(String str, VideoCallViewModel videoCallViewModel, Continuation continuation) {
        super(2, continuation);
        target = str;
        viewModel = videoCallViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateCoroutine(target, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casting fails with ClassCastException if the arguments are not a scope and a
        // continuation.
        return ((ResetStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoCallViewModel videoCallViewModel = viewModel;
        String str = target;
        // A null target skips the toast; the dialog is reset in either case, after any event has
        // been posted.
        if (str != null) {
            videoCallViewModel.getMutableEvents().setValue(new ToastMessage(str));
        }
        videoCallViewModel.getDialogState().setValue(new DialogState());
        return Unit.INSTANCE;
    }
}
