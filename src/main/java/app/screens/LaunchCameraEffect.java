/*
 * Coroutine body that asks the video call view model to fetch its screen, with false as the second
 * argument, but only while the retry count is at most one.
 */
package app.screens;

import android.content.Context;

import app.navigation.VideoCallViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchCameraEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCallViewModel viewModel;
    public final Context context;

    public LaunchCameraEffect(VideoCallViewModel viewModel, Context context, Continuation completion) {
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
        return new LaunchCameraEffect(this.viewModel, this.context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchCameraEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The retry count must be a non-null Number. Counts of 0 and 1 trigger the fetch, while 2
        // or more skip it; for example, a count of 2 leaves the screen unfetched on this run. This
        // code only reads the count and never changes it.
        if (((Number)this.viewModel.getRetryCount().getValue()).intValue() <= 1) {
            this.viewModel.fetchScreen(this.context, false);
        }

        return Unit.INSTANCE;
    }
}
