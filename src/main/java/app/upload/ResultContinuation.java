package app.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;


public final class ResultContinuation extends ContinuationImpl {
    public int label;
    public String key;
    public Object result;

    public ResultContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed, so fetchS3Credentials carries on from label.
        label |= Integer.MIN_VALUE;
        Object res = S3Uploader.INSTANCE.fetchS3Credentials(null, this);
        // The suspended marker and a finished result both pass up as they are.
        return res;
    }
}
