/*
 * Coroutine body that, while the screen view model's post-data dialog flag is true, starts motion
 * detection with the view model's post data and then clears the flag. create rebinds both view
 * models to a new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PendingInputSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public PendingInputSubmitter(ScreenViewModel screenViewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2,continuation);
        this.viewModel = screenViewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingInputSubmitter(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingInputSubmitter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ScreenViewModel screenViewModel = this.viewModel;
        if (screenViewModel.getPostDataDialogVisible()) {
            // The data is read before the flag is cleared, so detection starts with the value that
            // belonged to the visible dialog.
            String data = screenViewModel.getPostData();
            this.motionDetectionViewModel.startMotionDetection(data);
            Boolean bool = Boolean.FALSE;
            // Clearing the flag after the start means one dialog showing causes one start per run.
            // Later runs do nothing until the flag is set again.
            screenViewModel.setPostDataDialogVisible(bool);
        }
        return Unit.INSTANCE;
    }
}
