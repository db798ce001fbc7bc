/*
 * View model holding one Compose snapshot state, initially null, that compares values
 * structurally, so setting an equal value is not treated as a change; tag holds the class's simple
 * name.
 */
package app.navigation;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModel;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;

public final class StatefulViewModel extends ViewModel {
    public final String tag = Reflection.getOrCreateKotlinClass(StatefulViewModel.class).getSimpleName();
    public final MutableState navigationCommand = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Same object as navigationCommand, exposed under a second name.
     */
    public final MutableState state = navigationCommand;
}
