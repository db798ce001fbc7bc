/*
 * Coroutine body that shows the bottom sheet view model's selectedCountry text as a long toast and
 * then clears it. AutoCompleteResponseHandler writes a response's message into that same state, so
 * the two pass a message between them.
 */
package app.screens;

import android.content.Context;
import android.widget.Toast;

import app.navigation.BottomSheetViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToastMessageEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BottomSheetViewModel viewModel;
    public final Context context;

    public ToastMessageEffect(BottomSheetViewModel viewModel, Context context, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.context = context;
    }

    /**
     * Each launch gets a fresh instance with the same view model and context. The value argument
     * is unused.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToastMessageEffect(this.viewModel, this.context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ToastMessageEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String message = (String)this.viewModel.getSelectedCountry().getValue();
        // Null and empty strings show nothing. An empty string is also what the reset below
        // writes, so a given message is shown only once.
        if (message != null) {
            if (message.length() > 0) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.context, message, 1).show();
                this.viewModel.getSelectedCountry().setValue("");
            }
        }

        return Unit.INSTANCE;
    }
}
