package app.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValueContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public ValueContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed, so fetchAllQuestions carries on from label.
        label |= Integer.MIN_VALUE;
        Object res = S3Uploader.INSTANCE.fetchAllQuestions(null, null, null, null, this);
        // The suspended marker and a finished result both pass up as they are.
        return res;
    }
}
