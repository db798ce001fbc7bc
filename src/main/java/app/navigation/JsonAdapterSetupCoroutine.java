/*
 * Coroutine that writes NavListStore's string list as JSON with Moshi and stores the text through
 * setLastKey. It never suspends; invoke creates a new instance and runs its body straight away.
 */
package app.navigation;

import app.upload.NavListStore;
import java.util.List;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JsonAdapterSetupCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((JsonAdapterSetupCoroutine) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JsonAdapterSetupCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Moshi moshi = new Moshi.Builder().build();
        // The parameterized List<String> type gives Moshi the element type that the erased
        // List.class lacks, so it can pick an adapter for a list of strings.
        NavListStore.INSTANCE.setLastKey(moshi.<List<String>>adapter(Types.newParameterizedType(List.class, String.class)).toJson(NavListStore.INSTANCE.getList()));
        return Unit.INSTANCE;
    }

    public JsonAdapterSetupCoroutine(int i3, Continuation continuation) {
        // i3 is the arity passed to SuspendLambda; SplashViewModel passes 2, which matches the two
        // invoke parameters.
        super(i3, continuation);
    }
}
