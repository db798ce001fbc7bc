/*
 * Requests fine location permission through the given launcher whenever the lounge view model
 * reports that a permission request is wanted. Each invocation creates a fresh copy bound to the
 * continuation and runs the body once with Unit, without suspending.
 */
package app.screens;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.activity.result.ActivityResultLauncher;

import app.navigation.LoungeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LocationPermissionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoungeViewModel screenViewModel;
    public final ActivityResultLauncher permissionLauncher;

    public LocationPermissionCheck(LoungeViewModel screenViewModel,
                                   ActivityResultLauncher permissionLauncher,
                                   Continuation continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationPermissionCheck(screenViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationPermissionCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the value passed on resume is a failure; a successful value is not used.
        ResultKt.throwOnFailure(obj);
        // Nothing here clears this flag, so each run while it stays set launches another request
        // for the same permission.
        if (screenViewModel.getPermissionRequested()) {
            permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
        }
        return Unit.INSTANCE;
    }
}
