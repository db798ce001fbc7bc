/*
 * Coroutine body that, each time it runs, reads a boolean state holder on the questionnaire view
 * model and, when it holds true, stops motion detection and writes false back. create copies both
 * captured view models into a new instance bound to the supplied continuation. invoke builds that
 * instance and runs invokeSuspend once with Unit. The body never suspends, so a single call does
 * all the work.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.QuestionnaireViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that stops motion detection while the click-action flag (set by STOP_BUMP) is set,
 * then clears that flag.
 */
public final class ActionFlagRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public ActionFlagRunner(QuestionnaireViewModel questionnaireViewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        // Arity 2 matches the Function2 shape of a suspend lambda: a scope argument plus the
        // continuation.
        super(2,continuation);
        this.viewModel = questionnaireViewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActionFlagRunner(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so passing any other type throws
        // ClassCastException before the body runs.
        return ((ActionFlagRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption result is rethrown here, so the flag is never checked on failure.
        ResultKt.throwOnFailure(obj);
        QuestionnaireViewModel questionnaireViewModel = this.viewModel;
        // The cast unboxes the holder's value; a null value would throw NullPointerException
        // rather than count as false.
        if (((Boolean) questionnaireViewModel.getClickActionRequested().getValue()).booleanValue()) {
            this.motionDetectionViewModel.stopMotionDetection();
            Boolean bool = Boolean.FALSE;
            // Clearing the flag after stopping makes this a one-shot per request.
            questionnaireViewModel.getClickActionRequested().setValue(bool);
        }
        return Unit.INSTANCE;
    }
}
