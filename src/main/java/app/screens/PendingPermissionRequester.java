/*
 * Launches a permission request for the permissions the rapid-fire view model lists as missing,
 * once that view model says a request is needed. It reads two separate values, a flag and an
 * array, and both must be set: a true flag with a null array does nothing. Each invocation makes a
 * fresh instance and runs the body once without suspending.
 */
package app.screens;

import app.navigation.RapidFireViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class PendingPermissionRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RapidFireViewModel screenStateViewModel;
    public final ActivityResultLauncher permissionLauncher;

    public PendingPermissionRequester(RapidFireViewModel screenStateViewModel,
                                      ActivityResultLauncher permissionLauncher,
                                      Continuation continuation) {
        super(2, continuation);
        this.screenStateViewModel = screenStateViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingPermissionRequester(screenStateViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingPermissionRequester) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RapidFireViewModel viewModel = screenStateViewModel;
        // The cast unboxes the flag, so a null value throws. Nothing here resets the flag, so
        // repeated runs keep requesting while it remains true.
        if ((Boolean) viewModel.getPermissionRequestNeeded().getValue()) {
            String[] missingPermissions = viewModel.getMissingPermissions();
            if (missingPermissions != null) {
                permissionLauncher.launch(missingPermissions);
            }
        }
        return Unit.INSTANCE;
    }
}
