/*
 * Coroutine body that sets the status bar color behind the given view to match the questionnaire
 * screen currently showing. When the auxiliary screen is visible, its color is used; otherwise the
 * question screen's color is used. In both branches, a missing screen or a missing color falls
 * back to the beige10 palette color, so a color is always applied.
 */
package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.QuestionnaireViewModel;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel;
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QuestionStatusBarColorEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final View view;

    public QuestionStatusBarColorEffect(QuestionnaireViewModel viewModel, View view, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.view = view;
    }

    /**
     * Each launch gets a fresh instance with the same view model and view. The value argument is
     * not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new QuestionStatusBarColorEffect(this.viewModel, this.view, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((QuestionStatusBarColorEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        AuxiliaryScreenModel auxiliaryScreen;
        ResultKt.throwOnFailure($result);
        // The visibility state must hold a non-null Boolean. It alone decides which model is
        // consulted; for example, a true value with a null auxiliary screen gives beige10, not the
        // question screen's color.
        if ((Boolean) this.viewModel.getAuxiliaryVisible().getValue()) {
            ColorDecoder auxiliaryColor;
            auxiliaryScreen = (AuxiliaryScreenModel)this.viewModel.get_auxiliaryScreen().getValue();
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
                statusBarColor = ColorDecoder.Companion.getBeige10();
            }

            AppUtils.INSTANCE.applyStatusBarColor(this.view, statusBarColor);
        } else {
            QuestionScreenModel questionScreen = this.viewModel.getQuestionScreen();
            ColorDecoder questionColor;
            if (questionScreen != null) {
                questionColor = questionScreen.getStatusBarColor();
            } else {
                questionColor = null;
            }

            // The fallback is written back into questionColor rather than into a separate
            // variable; the color applied is the same as with the auxiliary branch's pattern.
            if (questionColor == null) {
                questionColor = ColorDecoder.Companion.getBeige10();
            }

            AppUtils.INSTANCE.applyStatusBarColor(this.view, questionColor);
        }

        return Unit.INSTANCE;
    }
}
