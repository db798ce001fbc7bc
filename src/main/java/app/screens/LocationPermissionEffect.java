/*
 * Coroutine body that requests the fine location permission through the given launcher once the
 * screen view model reports its permissions as ready.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import app.navigation.ScreenViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationPermissionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;
    public final ActivityResultLauncher launcher;

    public LocationPermissionEffect(ScreenViewModel viewModel, ActivityResultLauncher launcher, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.launcher = launcher;
    }

    /**
     * Each launch gets a fresh instance with the same view model and launcher. The value argument
     * is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LocationPermissionEffect(this.viewModel, this.launcher, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LocationPermissionEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Nothing here clears getPermissionsReady, so each run while it stays true issues a new
        // request.
        if (this.viewModel.getPermissionsReady()) {
            ActivityResultLauncher resultLauncher = this.launcher;
             // The launcher receives a single permission name, so it must be registered with a
             // contract whose input is a String.
             resultLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
        }

        return Unit.INSTANCE;
    }
}
