/*
 * Coroutine body that, when the questionnaire view model's post-requested flag is true, starts
 * motion detection with its post data and then sets the flag back to false. create rebinds both
 * view models to a new continuation, and invoke runs the body once without suspending.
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

public final class TextInputSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public TextInputSubmitter(QuestionnaireViewModel viewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2,continuation);
        this.viewModel = viewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TextInputSubmitter(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TextInputSubmitter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        QuestionnaireViewModel questionnaireViewModel = this.viewModel;
        // The cast unboxes the flag's value, so a null value throws NullPointerException rather
        // than skipping.
        if (((Boolean) questionnaireViewModel.getPostRequested().getValue()).booleanValue()) {
            // The data is read while the flag is still set, so it belongs to the request that
            // triggered this run.
            String data = questionnaireViewModel.getPostData();
            this.motionDetectionViewModel.startMotionDetection(data);
            // The reset comes after the start, so if starting throws, the flag stays true and a
            // later run tries again.
            questionnaireViewModel.getPostRequested().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
