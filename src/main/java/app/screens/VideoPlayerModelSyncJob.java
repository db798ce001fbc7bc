/*
 * Publishes a captured video player model into a Compose state holder so that readers of that
 * state see it. Each invocation creates a new instance bound to the continuation and runs the body
 * once without suspending.
 */
package app.screens;

import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class VideoPlayerModelSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPlayerScreenModel videoPlayerModel;
    /**
     * State holder whose previous value is replaced on each run.
     */
    public final MutableState playerState;

    public VideoPlayerModelSyncJob(VideoPlayerScreenModel videoPlayerModel,
                                   MutableState playerState,
                                   Continuation continuation) {
        super(2, continuation);
        this.videoPlayerModel = videoPlayerModel;
        this.playerState = playerState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoPlayerModelSyncJob(videoPlayerModel, playerState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoPlayerModelSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The write is unconditional: whatever reference was captured, null included, replaces the
        // state's current value.
        playerState.setValue(videoPlayerModel);
        return Unit.INSTANCE;
    }
}
