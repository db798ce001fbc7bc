/*
 * Coroutine body that starts a separate collection job in the lifecycle scope of the captured
 * owner, passing the owner, a string value and the video call view model. create copies all three
 * captured values into a new instance for the given continuation. invoke runs the body once; the
 * body launches the job and returns Unit without waiting for it.
 */
package app.screens;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.navigation.VideoCallViewModel;

public final class ViewModelScopeLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.lifecycle.LifecycleOwner owner;
    /**
     * This string is handed through unchanged to each LifecycleCollectJob that this body creates.
     */
    public final String value;
    public final VideoCallViewModel videoCallViewModel;
    public ViewModelScopeLauncher(androidx.lifecycle.LifecycleOwner owner, String str, VideoCallViewModel videoCallViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.value = str;
        this.videoCallViewModel = videoCallViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.value;
        VideoCallViewModel videoCallViewModel = this.videoCallViewModel;
        return new ViewModelScopeLauncher(this.owner, str, videoCallViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewModelScopeLauncher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        // Scope derived from the owner; the collection job runs in it with default context and start.
        androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
        VideoCallViewModel videoCallViewModel = this.videoCallViewModel;
        String str = this.value;
        // The Job that launch returns is discarded, so this body finishes at once while collection
        // goes on. Because the job belongs to the owner's lifecycle scope, it is cancelled when
        // that lifecycle is destroyed. Each run creates a new LifecycleCollectJob and a new
        // launched job.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new LifecycleCollectJob(owner, str, videoCallViewModel).collect(c));
        return Unit.INSTANCE;
    }
}
