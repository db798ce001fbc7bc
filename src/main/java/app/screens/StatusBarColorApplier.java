/*
 * Coroutine body that applies the checkout screen's status bar color to the captured view, falling
 * back to white100. create copies the view and the checkout view model into a new instance for the
 * given continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import android.view.View;

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.CheckoutScreenModel;

import app.location.AppUtils;
import app.navigation.CheckoutViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StatusBarColorApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View view;
    public final CheckoutViewModel viewModel;
    public StatusBarColorApplier(View view, CheckoutViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.viewModel = viewModel;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View view = this.view;
        CheckoutViewModel checkoutViewModel = this.viewModel;
        return new StatusBarColorApplier(view, checkoutViewModel, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatusBarColorApplier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The checkout screen is read on each run, so a later run picks up whichever screen model
        // the view model then holds.
        CheckoutScreenModel checkoutScreen = this.viewModel.getCheckoutScreen();
        // A null screen model and a screen model without a color both give null here.
        ColorDecoder statusBarColor = checkoutScreen != null ? checkoutScreen.getStatusBarColor() : null;
        if (statusBarColor == null) {
            // The fallback is white100, which differs from the beige10 default used for the login
            // flow.
            statusBarColor = ColorDecoder.Companion.getWhite100();
        }
        // The color is always non-null at this point, so this call is reached on every run.
        AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor);
        return Unit.INSTANCE;
    }
}
