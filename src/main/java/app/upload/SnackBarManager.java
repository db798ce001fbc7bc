/*
 * Keeps app-wide Compose state for the current snackbar and a loading flag; values written through
 * the setters reach every reader of these states, and snackBarData starts null while loadingState
 * starts false.
 */
package app.upload;

import app.dispatch.ComposeRuntime;
import androidx.compose.runtime.MutableState;

import com.renvobex.juleo.models.dataModels.snippets.SnackBarModel;

/**
 * Global state manager for snackbars and loading indicators.
 */
public abstract class SnackBarManager {

    public static final MutableState<SnackBarModel> snackBarData = ComposeRuntime.mutableStateOf(null);
    public static final MutableState<Boolean> loadingState = ComposeRuntime.mutableStateOf(false);

    public static void setSnackBar(SnackBarModel model) { snackBarData.setValue(model); }

    public static void setLoading(boolean isLoading) { loadingState.setValue(isLoading); }
}
