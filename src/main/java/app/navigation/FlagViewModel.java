/*
 * View model that holds one Compose state, isVisible, which starts as false.
 */
package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Reflection;

public final class FlagViewModel extends ViewModel {
    public final MutableState isVisible;

    public FlagViewModel() {
        Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
        SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        // With the structural equality policy, setting a value equal to the current one does not
        // count as a change.
        isVisible = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    }
}
