/*
 * Coroutine body that sets the status bar color behind the given view to match whichever screen
 * the screen view model currently shows. When the auxiliary screen is visible, its color wins;
 * otherwise the info screen's color is used. In both branches, a missing screen or a missing color
 * falls back to the white100 palette color, so a color is always applied.
 */
package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.ScreenViewModel;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel;
import com.renvobex.juleo.models.dataModels.screens.InfoScreenModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InfoStatusBarColorEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;
    public final View view;

    public InfoStatusBarColorEffect(ScreenViewModel viewModel, View view, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.view = view;
    }

    /**
     * Each launch gets a fresh instance with the same view model and view. The value argument is
     * unused.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InfoStatusBarColorEffect(this.viewModel, this.view, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InfoStatusBarColorEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ColorDecoder infoColor;
        AuxiliaryScreenModel auxiliaryScreen;
        ResultKt.throwOnFailure($result);
        // Visibility alone decides which model is consulted, even when that model is null. For
        // example, a visible flag with no auxiliary screen gives white100, not the info screen's
        // color.
        if (this.viewModel.getAuxiliaryScreenVisible()) {
            ColorDecoder auxiliaryColor;
            auxiliaryScreen = this.viewModel.getAuxiliaryScreen();
            ColorDecoder statusBarColor;
            if (auxiliaryScreen != null) {
                auxiliaryColor = auxiliaryScreen.getStatusBarColor();
            } else {
                auxiliaryColor = null;
            }

            // auxiliaryColor is null both when the auxiliary screen is absent and when it defines
            // no status bar color.
            if (auxiliaryColor != null) {
                statusBarColor = auxiliaryColor;
            } else {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }

            AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor);
        } else {
            // This branch uses the same fallback as the auxiliary branch, so both paths end in a
            // single applyStatusBarColor call on the same view.
            InfoScreenModel infoScreen = this.viewModel.getInfoScreen();
            ColorDecoder statusBarColor;
            if (infoScreen != null) {
                infoColor = infoScreen.getStatusBarColor();
            } else {
                infoColor = null;
            }

            if (infoColor != null) {
                statusBarColor = infoColor;
            } else {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }

            AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor);
        }

        return Unit.INSTANCE;
    }
}
