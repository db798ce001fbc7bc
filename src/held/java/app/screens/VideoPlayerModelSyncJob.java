package app.screens;

import com.renvobex.juleo.models.dataModels.components.VideoPlayerScreenModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that pushes the current video player model into the player state holder.
 */
public final class VideoPlayerModelSyncJob extends P8.i_2 implements Function2 {
    public final VideoPlayerScreenModel videoPlayerModel;
    public final B0.i0_2 playerState;

    public VideoPlayerModelSyncJob(VideoPlayerScreenModel videoPlayerModel,
                                   B0.i0_2 playerState,
                                   N8.a_2 continuation) {
        super(2, continuation);
        this.videoPlayerModel = videoPlayerModel;
        this.playerState = playerState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new VideoPlayerModelSyncJob(videoPlayerModel, playerState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoPlayerModelSyncJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        // Written on every run with no null check or comparison, so a null model or a repeated
        // model is stored as is.
        playerState.setValue(videoPlayerModel);
        return Unit.a;
    }
}
