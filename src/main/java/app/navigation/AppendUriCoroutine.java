/*
 * Coroutine body that appends one Uri to the view model's media URI state flow. invoke gets a
 * fresh copy through create and runs it at once with Unit. invokeSuspend never suspends; it only
 * repeats a read and a compareAndSet until the longer list is stored.
 */
package app.navigation;

import android.net.Uri;
import kotlin.collections.CollectionsKt;
import java.util.Collection;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AppendUriCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MediaPickerViewModel viewModel;
    public final Uri uri;

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((AppendUriCoroutine) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public AppendUriCoroutine(MediaPickerViewModel iStateFlow, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.viewModel = iStateFlow;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppendUriCoroutine(this.viewModel, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        MutableStateFlow iStateFlow = this.viewModel.getMediaUrisFlowView();
        Uri uri = this.uri;
        Object value;
        // Append the uri, retrying if the list was changed in the meantime
        do {
            value = iStateFlow.getValue();
        } while (!iStateFlow.compareAndSet(value, CollectionsKt.plus((Collection) (List) value, uri)));
        return Unit.INSTANCE;
    }
}
