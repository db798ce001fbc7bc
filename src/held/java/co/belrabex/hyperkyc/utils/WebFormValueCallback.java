/*
 * Passes a WebView script result, cast to String, together with the stored Function0 to one of two
 * FormWebViewDriver result handlers.
 */
package co.belrabex.hyperkyc.utils;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function0;

public final class WebFormValueCallback implements ValueCallback {
    // Selects which result handler this callback forwards to.
    public final int kind;
    public final Function0 function;

    public WebFormValueCallback(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    public final void onReceiveValue(Object value) {
        // Kind 0 runs the launch-script handler; any other kind, such as 1, runs the set-data one.
        switch (this.kind) {
            case 0:
                FormWebViewDriver$setAndLaunchWebSDKForm$2.onLaunchScriptResult((String) value, this.function);
                return;
            default:
                FormWebViewDriver$setWebFormData$3.onSetDataScriptResult((String) value, this.function);
                return;
        }
    }
}
