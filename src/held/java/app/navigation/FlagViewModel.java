package app.navigation;

import androidx.lifecycle.ViewModel;
import app.dispatch.ComposeRuntime;
import app.dispatch.MutableState2;
import kotlin.jvm.internal.Reflection;

public final class FlagViewModel extends ViewModel {
    public final MutableState2 isVisible;

    public FlagViewModel() {
        // Result is discarded, so this call and the null state below have no effect on any field.
        Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
        ComposeRuntime.mutableStateOf(null);
        // Starts hidden; only isVisible is kept.
        isVisible = ComposeRuntime.mutableStateOf(Boolean.FALSE);
    }
}
