/*
 * Coroutine body that launches the media picker view model's pending permission list through the
 * given launcher when its permissionGranted state is true.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import app.navigation.MediaPickerViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QuestionPermissionRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaPickerViewModel viewModel;
    public final ActivityResultLauncher launcher;

    public QuestionPermissionRequestEffect(MediaPickerViewModel viewModel, ActivityResultLauncher launcher, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.launcher = launcher;
    }

    /**
     * Each launch gets a fresh instance with the same view model and launcher. The value argument
     * is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new QuestionPermissionRequestEffect(this.viewModel, this.launcher, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((QuestionPermissionRequestEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The state must hold a non-null Boolean. A null permission array skips the launch. The
        // state is never reset here, so a later run while it is still true launches the request
        // again.
        if ((Boolean) this.viewModel.getPermissionGranted().getValue()) {
            String[] perms = this.viewModel.getPermissionsToRequest();
            if (perms != null) {
                // The input is a String array, so the launcher's contract must take a String
                // array.
                this.launcher.launch(perms);
            }
        }

        return Unit.INSTANCE;
    }
}
