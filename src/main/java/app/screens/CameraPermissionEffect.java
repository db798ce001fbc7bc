/*
 * Coroutine body that requests the CameraX permission set through the given launcher while the
 * video call view model reports it is connecting, then clears that connecting flag.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import com.renvobex.juleo.models.dataModels.components.CameraxPermissionsKt;

import app.navigation.VideoCallViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPermissionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoCallViewModel viewModel;
    public final ActivityResultLauncher launcher;

    public CameraPermissionEffect(VideoCallViewModel viewModel, ActivityResultLauncher launcher, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.launcher = launcher;
    }

    /**
     * Each launch gets a fresh instance bound to its own continuation. The value argument is not
     * used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CameraPermissionEffect(this.viewModel, this.launcher, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CameraPermissionEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The flag must hold a non-null Boolean, because unboxing null throws. Clearing it right
        // after the launch makes the request one-shot: a later run sees false and does nothing
        // until something sets the flag again.
        if ((Boolean) this.viewModel.isConnecting().getValue()) {
            String[] permissions = CameraxPermissionsKt.getCAMERAX_PERMISSIONS();
            ActivityResultLauncher resultLauncher = this.launcher;
            resultLauncher.launch(permissions);
            this.viewModel.isConnecting().setValue(false);
        }

        return Unit.INSTANCE;
    }
}
