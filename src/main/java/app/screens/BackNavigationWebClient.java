/*
 * WebView client that copies the view's back-history status into a Compose state, so anything
 * reading canGoBackState recomposes when that status changes.
 */
package app.screens;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;

public final class BackNavigationWebClient extends WebViewClient {
    public final MutableState canGoBackState;

    public BackNavigationWebClient(MutableState canGoBackState) {
        super();
        this.canGoBackState = canGoBackState;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null view is reported as unable to go back. The same check runs again in
        // onPageFinished, so the state matches the history once loading ends.
        this.canGoBackState.setValue(Boolean.valueOf(view != null ? view.canGoBack() : false));
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.canGoBackState.setValue(Boolean.valueOf(view != null ? view.canGoBack() : false));
    }
}
