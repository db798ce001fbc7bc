/*
 * Coroutine body that reacts to the questionnaire view model's finishActivity flag: it clears the
 * flag and launches the given activity-result launcher with no input.
 */
package app.screens;

import androidx.activity.result.ActivityResultLauncher;

import app.navigation.QuestionnaireViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DialogDismissEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuestionnaireViewModel viewModel;
    public final ActivityResultLauncher launcher;

    public DialogDismissEffect(QuestionnaireViewModel viewModel, ActivityResultLauncher launcher, Continuation completion) {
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
        return new DialogDismissEffect(this.viewModel, this.launcher, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DialogDismissEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The flag must be a non-null Boolean. It is reset before launching, so a later run sees
        // false and does not launch again for the same request.
        if ((Boolean) this.viewModel.getFinishActivity().getValue()) {
            this.viewModel.getFinishActivity().setValue(false);
            ActivityResultLauncher resultLauncher = this.launcher;
            // The launcher receives null as its input, so its contract must accept a null input.
            resultLauncher.launch((Object)null);
        }

        return Unit.INSTANCE;
    }
}
