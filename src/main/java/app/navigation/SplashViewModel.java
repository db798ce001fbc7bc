/*
 * View model that starts three coroutines in its viewModelScope when it is built. Writing the nav
 * list as JSON and storing the IP address run on the default dispatcher, and SplashLoadCoroutine
 * runs with an empty context. It keeps Compose states for navigation and uiState, LiveData for a
 * result, and the user and login repositories.
 */
package app.navigation;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import app.remote.calls.UserRepository;
import app.remote.calls.LoginRepository;
import app.textfield.LoadedState;
import app.textfield.LoadingState;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SplashViewModel extends ViewModel {
    public final MutableLiveData mutableResult = new MutableLiveData();
    public final UserRepository userRepository = new UserRepository();
    public final MutableState navigationEvents;
    public final MutableState navigationEvent = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public ScreenResponseObject screenResponse;
    public final MutableLiveData result;
    public final String tag;
    public final LoginRepository walkthroughRepository = new LoginRepository();
    /**
     * Starts as LoadedState and is switched to LoadingState in the constructor before the load
     * coroutine is launched.
     */
    public final MutableState uiState = SnapshotStateKt.mutableStateOf(LoadedState.INSTANCE, SnapshotStateKt.structuralEqualityPolicy());

    public SplashViewModel() {
        String simpleName = Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
        this.tag = simpleName;
        // navigationEvents and result expose the same objects as navigationEvent and mutableResult, so writes
        // through either name are seen by both.
        this.navigationEvents = this.navigationEvent;
        this.result = this.mutableResult;
        // These launches run in the view model scope, so they are cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new JsonAdapterSetupCoroutine(2, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> {
            StoreIpAddressSuspendKt.StoreIpAddressSuspend(this);
            return Unit.INSTANCE;
        });
        // Set before SplashLoadCoroutine is launched, so the UI is already in the loading state
        // when that coroutine starts.
        this.uiState.setValue(LoadingState.INSTANCE);
        // EmptyCoroutineContext adds nothing, so this coroutine uses the scope's own dispatcher
        // instead of the default one.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashLoadCoroutine(this));
    }
}
