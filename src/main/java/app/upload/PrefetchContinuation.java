/*
 * Carries the screen response across a suspension of prefetchScreen; invokeSuspend saves the
 * resumed result, flags label with its top bit and re-enters prefetchScreen, passing this object.
 */
package app.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

public final class PrefetchContinuation extends ContinuationImpl {
    public int label;
    public ScreenResponseObject screenResponse;
    public Object result;

    public PrefetchContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return ScreenPrefetcher.INSTANCE.prefetchScreen(null, null, this);
    }
}
