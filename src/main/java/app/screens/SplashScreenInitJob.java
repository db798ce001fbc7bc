/*
 * Prepares the splash screen. It sets the status bar colour on the given view, raises a loading
 * flag and forwards the splash view model's screen response, if any, to a motion detection view
 * model's location state. These steps run in that order in one pass with no suspension. invoke
 * builds a fresh instance from the four captured references for each continuation.
 */
package app.screens;

import android.view.View;

import app.location.AppUtils;
import app.navigation.MotionDetectionViewModel;
import app.navigation.SplashViewModel;
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class SplashScreenInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View splashView;
    public final SplashViewModel splashViewModel;
    public final MotionDetectionViewModel responseState;
    public final MutableState loadingState;

    public SplashScreenInitJob(View splashView,
                               SplashViewModel splashViewModel,
                               MotionDetectionViewModel responseState,
                               MutableState loadingState,
                               Continuation continuation) {
        super(2, continuation);
        this.splashView = splashView;
        this.splashViewModel = splashViewModel;
        this.responseState = responseState;
        this.loadingState = loadingState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplashScreenInitJob(splashView, splashViewModel, responseState, loadingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashScreenInitJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The colour is built from fixed arguments on every run, so it does not depend on any
        // loaded response.
        AppUtils.INSTANCE.applyStatusBarColor(splashView, new ColorDecoder("10", "splash", 1f));
        // The flag goes true before the response check and stays true even when no response
        // exists.
        loadingState.setValue(Boolean.TRUE);
        // Reads the field directly. A null field leaves the location state unchanged.
        ScreenResponseObject response = splashViewModel.screenResponse;
        if (response != null) {
            responseState.getLocationState().setValue(response);
        }
        return Unit.INSTANCE;
    }
}
