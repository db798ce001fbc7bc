/*
 * Holds the resume state for a suspended call to MediaPickerViewModel.runSuspended: the owning
 * view model, the last result and labelBits.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final MediaPickerViewModel owner;
    public Object result;
    public int labelBits;

    public SuspendContinuation(MediaPickerViewModel iStateFlow, Continuation continuation) {
        super(continuation);
        this.owner = iStateFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as being resumed
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters runSuspended with a null second argument and this continuation, so the call
        // can read the stored result and the flagged labelBits.
        return MediaPickerViewModel.runSuspended(this.owner, null, this);
    }
}
