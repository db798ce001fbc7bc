package app.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import app.dispatch.ComposeRuntime;
import app.dispatch.MutableState2;
import app.remote.calls.ActionQueue;
import app.remote.calls.FactoryBlock;
import app.textfield.LoadedState;
import app.textfield.LoadingState;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;
import coroutines.AppDispatchers;
import coroutines.CoroutineBuilders;
import kotlin.jvm.internal.Reflection;

public final class ScreenViewModel6 extends ViewModel {
    public final MutableLiveData _result = new MutableLiveData();
    public final ActionQueue actionEvents = new ActionQueue(0);
    public final MutableState2 errors;
    public final MutableState2 errorsState = ComposeRuntime.mutableStateOf(null);
    public ScreenResponseObject screenResponse;
    public final MutableLiveData result;
    public final String tag;
    public final FactoryBlock _pageEvents = new FactoryBlock(0);
    public final MutableState2 uiState = ComposeRuntime.mutableStateOf(LoadedState.INSTANCE);

    public ScreenViewModel6() {
        String simpleName = Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
        this.tag = simpleName;
        // errors and result expose the same objects as errorsState and _result, so writes through
        // either name are seen by both.
        this.errors = this.errorsState;
        this.result = this._result;
        // Three launches in one constructor: JSON setup and the IP store run on the default
        // dispatcher, the splash load on the scope's own dispatcher. They are not ordered against
        // each other.
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(this), AppDispatchers.defaultDispatcher, null, new JsonAdapterSetupCoroutine(2, null), 2);
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(this), AppDispatchers.defaultDispatcher, null, new StoreIpAddressSuspend(this, null), 2);
        // Loading is set before the splash load is launched, so the splash coroutine starts from
        // the loading state rather than the initial loaded one.
        this.uiState.setValue(LoadingState.INSTANCE);
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(this), null, null, new SplashLoadCoroutine(this, null), 3);
    }
}
