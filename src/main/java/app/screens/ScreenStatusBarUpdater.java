/*
 * Coroutine body that picks and applies a status bar color for the login flow. While an auxiliary
 * screen is showing, the color comes from the auxiliary screen model; otherwise it comes from the
 * captured login screen model. A missing model or a missing color falls back to beige10. create
 * copies the view model, view and login model into a new instance for the given continuation, and
 * invoke runs the body once without suspending.
 */
package app.screens;

import android.view.View;

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel;
import com.renvobex.juleo.models.dataModels.screens.LoginScreenModel;

import app.location.AppUtils;
import app.navigation.LoginViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenStatusBarUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;
    public final View view;
    public final LoginScreenModel loginScreenModel;
    public ScreenStatusBarUpdater(LoginViewModel loginViewModel, View view, LoginScreenModel loginScreenModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.view = view;
        this.loginScreenModel = loginScreenModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View view = this.view;
        LoginScreenModel loginScreenModel = this.loginScreenModel;
        return new ScreenStatusBarUpdater(this.viewModel, view, loginScreenModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScreenStatusBarUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoginViewModel loginViewModel = this.viewModel;
        // The cast unboxes the showing flag, so a null value throws NullPointerException instead
        // of choosing the login branch.
        if (((Boolean) loginViewModel.get_isAuxiliaryScreenShowing().getValue()).booleanValue()) {
            AuxiliaryScreenModel auxiliaryScreenModel = (AuxiliaryScreenModel) loginViewModel.get_auxiliaryScreen().getValue();
            // Example: the flag is true but the auxiliary screen value is null, so the color is
            // null and the next check picks beige10. The login model is not consulted in this
            // branch.
            ColorDecoder statusBarColor = auxiliaryScreenModel != null ? auxiliaryScreenModel.getStatusBarColor() : null;
            if (statusBarColor == null) {
                statusBarColor = ColorDecoder.Companion.getBeige10();
            }
            AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor);
        } else {
            LoginScreenModel screenModel = this.loginScreenModel;
            // A null login model, like a login model without a status bar color, ends with
            // beige10.
            ColorDecoder statusBarColor2 = screenModel != null ? screenModel.getStatusBarColor() : null;
            if (statusBarColor2 == null) {
                statusBarColor2 = ColorDecoder.Companion.getBeige10();
            }
            // Both branches apply a non-null color, because each replaces null with beige10 first.
            AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor2);
        }
        return Unit.INSTANCE;
    }
}
