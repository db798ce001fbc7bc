/*
 * Forwards each result it receives, cast to a_2, to a handler chosen by kind: 0 and 1 reach the
 * primary and secondary launcher handlers of HKWebCoreActivity, and any other value reaches
 * HKConfigLoadingActivity.
 */
package co.belrabex.hyperkyc.webCore.ui;

import f.a_2;
import f.b_2;

import i.j;

public final class WebCoreActivityCallback implements b_2 {
    // Selects which activity's result handler this callback forwards to.
    public final int kind;
    /**
     * Cast per kind, so it must be an HKWebCoreActivity for kinds 0 and 1, else an
     * HKConfigLoadingActivity.
     */
    public final j activity;

    public WebCoreActivityCallback(j activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void b(Object result) {
        switch (this.kind) {
            case 0:
                HKWebCoreActivity.onPrimaryLauncherResult((HKWebCoreActivity) this.activity, (a_2) result);
                return;
            case 1:
                HKWebCoreActivity.onSecondaryLauncherResult((HKWebCoreActivity) this.activity, (a_2) result);
                return;
            default:
                HKConfigLoadingActivity.onActivityResultReceived((HKConfigLoadingActivity) this.activity, (a_2) result);
                return;
        }
    }
}
