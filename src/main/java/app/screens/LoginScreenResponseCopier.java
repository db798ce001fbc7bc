/*
 * Coroutine body that copies the login view model's pending screen response into the motion
 * detection view model's location state, but only when a response is present. create rebinds both
 * view models to a new continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import app.navigation.LoginViewModel;
import app.navigation.MotionDetectionViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoginScreenResponseCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;
    public final MotionDetectionViewModel motionDetectionViewModel;
    public LoginScreenResponseCopier(LoginViewModel loginViewModel, MotionDetectionViewModel motionDetectionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.motionDetectionViewModel = motionDetectionViewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginScreenResponseCopier(viewModel, motionDetectionViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginScreenResponseCopier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoginViewModel loginViewModel = this.viewModel;
        // A null pending response leaves the location state untouched rather than clearing it.
        if (loginViewModel.getPendingScreenResponse().getValue() != null) {
            // The response is read again for the write, so the value stored is the one present at
            // this second read.
            this.motionDetectionViewModel.getLocationState().setValue(loginViewModel.getPendingScreenResponse().getValue());
        }
        return Unit.INSTANCE;
    }
}
