/*
 * Runs once as a coroutine body that, when the view model flags the camera screen as open, asks
 * for the CameraX permission set through an activity result launcher and then clears that flag.
 * create copies the two captured references into a fresh instance bound to a new continuation,
 * invoke builds that instance and runs invokeSuspend with Unit, and invokeSuspend finishes without
 * suspending.
 */
package app.screens;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.activity.result.ActivityResultLauncher;

import app.navigation.RapidFireViewModel;
import com.renvobex.juleo.models.dataModels.components.CameraxPermissionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraPermissionRequester2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RapidFireViewModel mainViewModel;
    public final ActivityResultLauncher permissionLauncher;

    public CameraPermissionRequester2(RapidFireViewModel mainViewModel,
                                      ActivityResultLauncher permissionLauncher,
                                      Continuation continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraPermissionRequester2(mainViewModel, permissionLauncher, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws; apart from that, create
        // ignores it.
        return ((CameraPermissionRequester2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RapidFireViewModel viewModel = mainViewModel;
        // The cast unboxes the flag, so a null value throws rather than reading as false.
        if ((Boolean) viewModel.getCameraScreenOpen().getValue()) {
            // The request is made with the full CameraX permission set from CameraxPermissionsKt.
            permissionLauncher.launch(CameraxPermissionsKt.getCAMERAX_PERMISSIONS());
            // Clearing the flag after the launch keeps a later run of this body from requesting
            // again. launch only starts the request, so the flag is cleared before the user
            // answers.
            viewModel.getCameraScreenOpen().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
