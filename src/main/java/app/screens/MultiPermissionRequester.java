/*
 * Coroutine body that, when the questionnaire view model reports that permissions are required,
 * launches one request for its whole permission array. create rebinds the view model and launcher
 * to a new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import app.navigation.QuestionnaireViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MultiPermissionRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final ActivityResultLauncher permissionLauncher;
    public MultiPermissionRequester(QuestionnaireViewModel viewModel, ActivityResultLauncher activityResultLauncher, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.permissionLauncher = activityResultLauncher;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActivityResultLauncher activityResultLauncher = this.permissionLauncher;
        return new MultiPermissionRequester(this.viewModel, activityResultLauncher, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MultiPermissionRequester) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        QuestionnaireViewModel questionnaireViewModel = this.viewModel;
        // The cast unboxes the holder's value, so a null value throws NullPointerException rather
        // than counting as false.
        if (((Boolean) questionnaireViewModel.getPermissionRequired().getValue()).booleanValue()) {
            String[] permissionList = questionnaireViewModel.getPermissions();
            // A null permission array skips the launch silently even though the flag is true. The
            // flag is never reset here, so later runs check again.
            if (permissionList != null) {
                // The whole array goes in one launch, so this launcher must take a String array.
                this.permissionLauncher.launch(permissionList);
            }
        }
        return Unit.INSTANCE;
    }
}
