package app.screens;

import app.navigation.LoungeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests the permissions stored on the lounge view model while its flag is
 * set.
 */
public final class StoredPermissionRequester extends P8.i_2 implements Function2 {
    public final LoungeViewModel screenViewModel;
    public final d.h_2 permissionLauncher;

    public StoredPermissionRequester(LoungeViewModel screenViewModel,
                                     d.h_2 permissionLauncher,
                                     N8.a_2 continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new StoredPermissionRequester(screenViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StoredPermissionRequester) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        LoungeViewModel viewModel = screenViewModel;
        // The cast unboxes the flag, so a null flag throws.
        if ((Boolean) viewModel.hasPermissions.getValue()) {
            String[] permissions = viewModel.permissions;
            // A set flag with a null permission array requests nothing.
            if (permissions != null) {
                // The flag is not cleared here, so every later run repeats the request while it
                // stays set.
                permissionLauncher.a(permissions);
            }
        }
        return Unit.a;
    }
}
