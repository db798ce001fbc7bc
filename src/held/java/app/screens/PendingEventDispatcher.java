package app.screens;

import app.navigation.LoungeViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that passes the lounge view model's pending post data to motion detection exactly
 * once per time the flag is set.
 */
public final class PendingEventDispatcher extends P8.i_2 implements Function2 {
    public final LoungeViewModel screenViewModel;
    public final MotionDetectionViewModel eventRepository;

    public PendingEventDispatcher(LoungeViewModel screenViewModel,
                                  MotionDetectionViewModel eventRepository,
                                  N8.a_2 continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.eventRepository = eventRepository;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new PendingEventDispatcher(screenViewModel, eventRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingEventDispatcher) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        LoungeViewModel viewModel = screenViewModel;
        if ((Boolean) viewModel.postDataVisible.getValue()) {
            // postData is passed as is, and a null value is not checked here.
            eventRepository.startMotionDetection(viewModel.postData);
            // Cleared after the hand-off, so a later run does not start detection again unless the
            // flag is set again.
            viewModel.postDataVisible.setValue(Boolean.FALSE);
        }
        return Unit.a;
    }
}
