/*
 * Keeps context, callback and path across a suspension of uploadVideoAsync; on resumption
 * invokeSuspend records the result, sets label's sign bit and calls uploadVideoAsync again with
 * null arguments and this continuation.
 */
package app.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ContextContinuation extends ContinuationImpl {
    public int label;
    public Context context;
    public Function1 callback;
    public String path;
    public Object result;

    public ContextContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        Object res = S3Uploader.INSTANCE.uploadVideoAsync(null, null, null, null, this);
        // The suspended marker and a finished result both pass up as they are.
        return res;
    }
}
