package app.screens;

import app.navigation.LoungeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests fine location permission when the lounge view model says a request
 * is pending.
 */
public final class LocationPermissionCheck extends P8.i_2 implements Function2 {
    public final LoungeViewModel screenViewModel;
    public final d.h_2 permissionLauncher;

    public LocationPermissionCheck(LoungeViewModel screenViewModel,
                                   d.h_2 permissionLauncher,
                                   N8.a_2 continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new LocationPermissionCheck(screenViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationPermissionCheck) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        // permissionRequested is a plain field, not an observable state, so a change to it only
        // takes effect the next time this job runs.
        if (screenViewModel.permissionRequested) {
            // Only the fine location permission is requested here.
            permissionLauncher.a("android.permission.ACCESS_FINE_LOCATION");
        }
        return Unit.a;
    }
}
