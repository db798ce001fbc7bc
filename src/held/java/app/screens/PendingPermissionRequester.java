package app.screens;

import app.navigation.ScreenViewModel8;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests the shared view model's missing permissions while its flag is set.
 */
public final class PendingPermissionRequester extends P8.i_2 implements Function2 {
    public final ScreenViewModel8 screenStateViewModel;
    public final d.h_2 permissionLauncher;

    public PendingPermissionRequester(ScreenViewModel8 screenStateViewModel,
                                      d.h_2 permissionLauncher,
                                      N8.a_2 continuation) {
        super(2, continuation);
        this.screenStateViewModel = screenStateViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new PendingPermissionRequester(screenStateViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingPermissionRequester) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        ScreenViewModel8 viewModel = screenStateViewModel;
        // The cast unboxes the flag, so a null flag throws.
        if ((Boolean) viewModel.permissionRequestNeeded.getValue()) {
            String[] missingPermissions = viewModel.missingPermissions;
            // A null array skips the request but leaves the flag as it is.
            if (missingPermissions != null) {
                // The flag is not cleared here, so the request is repeated on every run while the
                // flag stays true.
                permissionLauncher.a(missingPermissions);
            }
        }
        return Unit.a;
    }
}
