/*
 * Saves query and type while fetchAutoComplete is suspended; resuming stores the result, sets
 * label's top bit and calls fetchAutoComplete again with this continuation.
 */
package app.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StringContinuation extends ContinuationImpl {
    public int label;
    public String query;
    public String type;
    public Object result;

    public StringContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return AutoCompleteApi.INSTANCE.fetchAutoComplete(null, null, null, null, this);
    }
}
