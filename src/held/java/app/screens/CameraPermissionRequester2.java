package app.screens;

import app.navigation.ScreenViewModel8;
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that launches the camera permission request when the camera screen has been
 * flagged open.
 */
public final class CameraPermissionRequester2 extends P8.i_2 implements Function2 {
    public final ScreenViewModel8 mainViewModel;
    public final d.h_2 permissionLauncher;

    public CameraPermissionRequester2(ScreenViewModel8 mainViewModel,
                                      d.h_2 permissionLauncher,
                                      N8.a_2 continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new CameraPermissionRequester2(mainViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraPermissionRequester2) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        ScreenViewModel8 viewModel = mainViewModel;
        if ((Boolean) viewModel.cameraScreenOpen.getValue()) {
            // The request is made with the full CameraX permission set from VideoRecorderModelKt.
            permissionLauncher.a(VideoRecorderModelKt.getCAMERAX_PERMISSIONS());
            // The flag is cleared right after launching, so a later run does not request the
            // permissions again until the flag is set once more.
            viewModel.cameraScreenOpen.setValue(Boolean.FALSE);
        }
        return Unit.a;
    }
}
