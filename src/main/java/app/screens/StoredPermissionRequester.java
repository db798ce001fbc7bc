/*
 * Asks for the permissions stored on the lounge view model through the given launcher when that
 * view model's flag says it has permissions to request. Both the flag and a non-null array are
 * needed. The body runs once per invocation without suspending.
 */
package app.screens;

import app.navigation.LoungeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class StoredPermissionRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoungeViewModel screenViewModel;
    public final ActivityResultLauncher permissionLauncher;

    public StoredPermissionRequester(LoungeViewModel screenViewModel,
                                     ActivityResultLauncher permissionLauncher,
                                     Continuation continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StoredPermissionRequester(screenViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StoredPermissionRequester) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoungeViewModel viewModel = screenViewModel;
        // The cast unboxes the flag, so a null value throws. The flag is left as it is afterwards,
        // so each run while it is true launches the request again.
        if ((Boolean) viewModel.getHasPermissions().getValue()) {
            String[] permissions = viewModel.getPermissions();
            // A null array skips the launch even when the flag is set.
            if (permissions != null) {
                permissionLauncher.launch(permissions);
            }
        }
        return Unit.INSTANCE;
    }
}
