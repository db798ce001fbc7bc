/*
 * Receives a WebView script result and passes it as a String, with a FormWebViewDriver, to one of
 * two handlers. The constructor used fixes both kind and the type held in argument, so the two
 * always match.
 */
package co.belrabex.hyperkyc.utils;

import android.webkit.ValueCallback;

import f9.G_2;

import kotlin.jvm.functions.Function0;

public final class FormWebViewValueCallback implements ValueCallback {
    // Selects which result handler this callback forwards to; set by the chosen constructor.
    public final int kind;
    /**
     * Holds the G_2 value for kind 0 or the Function0 for kind 1; onReceiveValue casts it back to
     * match.
     */
    public final Object argument;
    public final FormWebViewDriver driver;

    public FormWebViewValueCallback(G_2 scope, FormWebViewDriver driver) {
        this.kind = 0;
        this.argument = scope;
        this.driver = driver;
    }

    public FormWebViewValueCallback(FormWebViewDriver driver, Function0 function0) {
        this.kind = 1;
        this.driver = driver;
        this.argument = function0;
    }

    public final void onReceiveValue(Object value) {
        switch (this.kind) {
            case 0:
                FormWebViewDriver$JSInterface$onSDKBackPress$2.onBackPressScriptResult((G_2) this.argument, this.driver, (String) value);
                return;
            default:
                Function0 function0 = (Function0) this.argument;
                FormWebViewDriver.onScriptResult(this.driver, function0, (String) value);
                return;
        }
    }
}
