/*
 * When the lounge view model marks its post data as visible, this hands that data to motion
 * detection and then lowers the visibility flag, so a queued payload is dispatched once each time
 * the flag is raised. The body runs once per invocation without suspending.
 */
package app.screens;

import app.navigation.LoungeViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class PendingEventDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoungeViewModel screenViewModel;
    public final MotionDetectionViewModel eventRepository;

    public PendingEventDispatcher(LoungeViewModel screenViewModel,
                                  MotionDetectionViewModel eventRepository,
                                  Continuation continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.eventRepository = eventRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingEventDispatcher(screenViewModel, eventRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingEventDispatcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoungeViewModel viewModel = screenViewModel;
        // The cast unboxes the flag, so a null value throws instead of skipping the block.
        if ((Boolean) viewModel.getPostDataVisible().getValue()) {
            eventRepository.startMotionDetection(viewModel.getPostData());
            // The flag is lowered only after startMotionDetection returns. If that call throws,
            // the flag stays raised for a later run.
            viewModel.getPostDataVisible().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
