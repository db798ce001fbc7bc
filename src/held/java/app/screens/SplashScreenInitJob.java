package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.MotionDetectionViewModel;
import app.navigation.ScreenViewModel6;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body for splash screen start-up: sets the status bar colour, raises the loading flag
 * and hands on any cached response.
 */
public final class SplashScreenInitJob extends P8.i_2 implements Function2 {
    public final View splashView;
    public final ScreenViewModel6 splashViewModel;
    public final MotionDetectionViewModel responseState;
    public final B0.i0_2 loadingState;

    public SplashScreenInitJob(View splashView,
                               ScreenViewModel6 splashViewModel,
                               MotionDetectionViewModel responseState,
                               B0.i0_2 loadingState,
                               N8.a_2 continuation) {
        super(2, continuation);
        this.splashView = splashView;
        this.splashViewModel = splashViewModel;
        this.responseState = responseState;
        this.loadingState = loadingState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new SplashScreenInitJob(splashView, splashViewModel, responseState, loadingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashScreenInitJob) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        // The colour values are fixed literals, so this status bar colour does not depend on any
        // screen model.
        AppUtils.applyStatusBarColor(splashView, new ColorDecoder("10", "splash", null, 4, null));
        // Set to true before the response is forwarded, and set whether or not a response exists.
        loadingState.setValue(Boolean.TRUE);
        ScreenResponseObject response = splashViewModel.screenResponse;
        // With no cached response, locationState keeps its previous value.
        if (response != null) {
            responseState.locationState.setValue(response);
        }
        return Unit.a;
    }
}
