/*
 * Coroutine body that applies the bottom sheet view model's currently selected autocomplete
 * response. It sets the query from the response's session token, stores the response's message in
 * the selectedCountry state, and then swaps in the response's snippet. The response passed to the
 * constructor is copied into each new instance, but the body never reads it and only uses the
 * selected item. ToastMessageEffect shows a non-empty selectedCountry as a toast and then clears
 * it.
 */
package app.screens;

import app.navigation.BottomSheetViewModel;

import com.renvobex.juleo.models.dataModels.remote.AutoCompleteResponse;
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AutoCompleteResponseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutoCompleteResponse response;
    public final BottomSheetViewModel viewModel;

    /**
     * Arity 2 matches invoke, which receives the coroutine scope and the continuation.
     */
    public AutoCompleteResponseHandler(AutoCompleteResponse response, BottomSheetViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.response = response;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AutoCompleteResponseHandler(this.response, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AutoCompleteResponseHandler)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // A null selection makes the whole run a no-op, so the query, country and snippet all keep
        // their current values.
        AutoCompleteResponse selected = (AutoCompleteResponse)this.viewModel.getSelectedItem().getValue();
        if (selected != null) {
            SnippetModel snippet = selected.getSnippet();
            String sessionToken = selected.getSessionToken();
            BottomSheetViewModel target = this.viewModel;
            // A missing session token becomes an empty query, so the previous query is cleared
            // rather than kept.
            if (sessionToken == null) {
                sessionToken = "";
            }

            target.setQuery(sessionToken);
            String countryId = selected.getMessage();
            // A null message leaves selectedCountry untouched, but the snippet below is still
            // replaced.
            if (countryId != null) {
                this.viewModel.getSelectedCountry().setValue(countryId);
            }

            // The snippet is replaced last and is passed exactly as returned, including null.
            this.viewModel.replaceSnippet(snippet);
        }

        return Unit.INSTANCE;
    }
}
