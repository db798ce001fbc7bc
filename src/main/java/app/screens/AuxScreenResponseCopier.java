/*
 * Coroutine body that copies the questionnaire view model's pending screen response into the
 * motion detection view model's location state. The copy happens only when a response is present.
 * create rebinds the two captured view models to a new continuation, and invoke runs the body once
 * without suspending.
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

public final class AuxScreenResponseCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public AuxScreenResponseCopier(QuestionnaireViewModel viewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2,continuation);
        this.viewModel = viewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuxScreenResponseCopier(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AuxScreenResponseCopier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        QuestionnaireViewModel questionnaireViewModel = this.viewModel;
        // When the pending response is null, the location state keeps its current value instead of
        // being cleared.
        if (questionnaireViewModel.getPendingScreenResponse().getValue() != null) {
            // The pending response is read a second time here, and that second read is the value
            // written.
            this.motionDetectionViewModel.getLocationState().setValue(questionnaireViewModel.getPendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
