/*
 * Coroutine body that requests the fine location permission through the captured launcher while
 * the questionnaire view model is awaiting permission. create rebinds the captured view model and
 * launcher to a new continuation, and invoke runs the body once without suspending.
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

public final class LocationPermissionRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final ActivityResultLauncher permissionLauncher;
    public LocationPermissionRequester(QuestionnaireViewModel viewModel, ActivityResultLauncher activityResultLauncher, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.permissionLauncher = activityResultLauncher;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActivityResultLauncher activityResultLauncher = this.permissionLauncher;
        return new LocationPermissionRequester(this.viewModel, activityResultLauncher, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationPermissionRequester) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The awaiting flag is not cleared here, so every run during which it stays true launches
        // another request.
        if (this.viewModel.getAwaitingPermission()) {
            // A single permission string is passed, so this launcher must take one permission name
            // rather than an array.
            this.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
        }
        return Unit.INSTANCE;
    }
}
