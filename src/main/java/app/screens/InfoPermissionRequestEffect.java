/*
 * Coroutine body that launches a runtime permission request for the permission list held by the
 * screen view model, when its getPermissionGranted flag is true.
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

public final class InfoPermissionRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
        public final ScreenViewModel viewModel;
        public final ActivityResultLauncher launcher;

        public InfoPermissionRequestEffect(ScreenViewModel viewModel, ActivityResultLauncher launcher, Continuation completion) {
            super(2, completion);
            this.viewModel = viewModel;
            this.launcher = launcher;
        }

        /**
         * Each launch gets a fresh instance with the same view model and launcher. The value
         * argument is ignored.
         */
        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new InfoPermissionRequestEffect(this.viewModel, this.launcher, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((InfoPermissionRequestEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            ResultKt.throwOnFailure($result);
            // Two conditions must both hold: the flag is true and the permission array is
            // non-null; otherwise nothing is launched. Nothing here resets the flag, so every run
            // while it is still true launches the request again.
            if (this.viewModel.getPermissionGranted()) {
                String[] perms = this.viewModel.getPermissionTypes();
                if (perms != null) {
                    this.launcher.launch(perms);
                }
            }

            return Unit.INSTANCE;
        }
    }
