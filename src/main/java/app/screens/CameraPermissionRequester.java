/*
 * Coroutine body that starts the camera permission request when the video KYC view model's
 * rapid-fire flag is true, then resets that flag. The launcher and the view model are captured at
 * construction and copied by create into each new instance. invoke runs the body once, and the
 * body does not suspend.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import com.renvobex.juleo.models.dataModels.components.CameraxPermissionsKt;

import app.navigation.VideoKycViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPermissionRequester extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoKycViewModel viewModel;
    public final ActivityResultLauncher permissionLauncher;
    public CameraPermissionRequester(VideoKycViewModel viewModel, ActivityResultLauncher activityResultLauncher, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.permissionLauncher = activityResultLauncher;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActivityResultLauncher activityResultLauncher = this.permissionLauncher;
        return new CameraPermissionRequester(this.viewModel, activityResultLauncher, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraPermissionRequester) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoKycViewModel videoKycViewModel = this.viewModel;
        // The cast unboxes the flag's value, so a null value throws NullPointerException instead
        // of skipping the request.
        if (((Boolean) videoKycViewModel.getRapidFireStarted().getValue()).booleanValue()) {
            // The whole permission array from CAMERAX_PERMISSIONS is requested in a single launch.
            this.permissionLauncher.launch(CameraxPermissionsKt.getCAMERAX_PERMISSIONS());
            // The flag is reset only after launch returns, so if launch throws, the flag stays
            // true and a later run tries again.
            videoKycViewModel.getRapidFireStarted().setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
