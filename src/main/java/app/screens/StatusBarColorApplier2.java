/*
 * Chooses the status bar colour for the lounge flow and applies it to the root view. While the
 * auxiliary screen is visible it uses that screen's colour, and otherwise it uses the lounge
 * screen's colour. Both branches fall back to ColorDecoder's white100 when the model or its colour
 * is null, so a colour is applied on every run. The body runs once per invocation without
 * suspending.
 */
package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.LoungeViewModel;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel;
import com.renvobex.juleo.models.dataModels.screens.LoungeScreenModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class StatusBarColorApplier2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoungeViewModel screenViewModel;
    public final View rootView;

    public StatusBarColorApplier2(LoungeViewModel screenViewModel,
                                  View rootView,
                                  Continuation continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.rootView = rootView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StatusBarColorApplier2(screenViewModel, rootView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatusBarColorApplier2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        LoungeViewModel viewModel = screenViewModel;
        // The cast unboxes the flag, so a null value throws. For example, a true flag with an
        // auxiliary model whose colour is null applies white100, not the lounge colour.
        if ((Boolean) viewModel.getAuxiliaryScreenVisible().getValue()) {
            AuxiliaryScreenModel value = (AuxiliaryScreenModel) viewModel.getAuxiliaryScreen().getValue();
            ColorDecoder statusBarColor = value != null ? value.getStatusBarColor() : null;
            if (statusBarColor == null) {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }
            AppUtils.INSTANCE.applyStatusBarColor(rootView, statusBarColor);
        } else {
            // Reached when the auxiliary screen is hidden. The auxiliary model, even if it is set,
            // is ignored in this branch.
            LoungeScreenModel model = viewModel.getLoungeScreen();
            ColorDecoder statusBarColor = model != null ? model.getStatusBarColor() : null;
            if (statusBarColor == null) {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }
            AppUtils.INSTANCE.applyStatusBarColor(rootView, statusBarColor);
        }
        return Unit.INSTANCE;
    }
}
