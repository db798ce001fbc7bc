package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.LoungeViewModel;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel;
import com.renvobex.juleo.models.dataModels.screens.LoungeScreenModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that applies the status bar colour of whichever lounge screen is visible.
 */
public final class StatusBarColorApplier2 extends P8.i_2 implements Function2 {
    public final LoungeViewModel screenViewModel;
    public final View rootView;

    public StatusBarColorApplier2(LoungeViewModel screenViewModel,
                                  View rootView,
                                  N8.a_2 continuation) {
        super(2, continuation);
        this.screenViewModel = screenViewModel;
        this.rootView = rootView;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new StatusBarColorApplier2(screenViewModel, rootView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatusBarColorApplier2) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        LoungeViewModel viewModel = screenViewModel;
        // While the auxiliary screen is visible, its colour wins over the lounge screen's colour.
        // The cast unboxes the flag, so a null flag throws.
        if ((Boolean) viewModel.auxiliaryScreenVisible.getValue()) {
            AuxiliaryScreenModel value = (AuxiliaryScreenModel) viewModel.auxiliaryScreen.getValue();
            // A missing auxiliary model and a model with no colour are treated alike and both fall
            // back to white.
            ColorDecoder statusBarColor = value != null ? value.getStatusBarColor() : null;
            if (statusBarColor == null) {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }
            AppUtils.applyStatusBarColor(rootView, statusBarColor);
        } else {
            // When the auxiliary screen is hidden, the lounge screen model supplies the colour,
            // with the same white fallback.
            LoungeScreenModel model = viewModel.getLoungeScreen();
            ColorDecoder statusBarColor = model != null ? model.getStatusBarColor() : null;
            if (statusBarColor == null) {
                statusBarColor = ColorDecoder.Companion.getWhite100();
            }
            AppUtils.applyStatusBarColor(rootView, statusBarColor);
        }
        return Unit.a;
    }
}
