package app.navigation;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModel;

import app.dispatch.ComposeRuntime;
import app.dispatch.MutableState2;

/**
 * Holds one observable state that starts as null.
 */
public final class StatefulViewModel extends ViewModel {
    public final String tag = Reflection.getOrCreateKotlinClass(StatefulViewModel.class).getSimpleName();
    public final MutableState2 mutableState = ComposeRuntime.stateOf(null);
    /**
     * Same object as mutableState, exposed under a second name.
     */
    public final MutableState2 state = mutableState;
}
