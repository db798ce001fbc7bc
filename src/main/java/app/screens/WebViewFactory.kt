/*
 * Builds the WebView for a composed view. It enables JavaScript and DOM storage, installs
 * BackNavigationWebClient with webViewState, loads url, then publishes the instance through
 * viewRef's state.
 */
package app.screens

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class WebViewFactory(val url: String, val viewRef: Ref.ObjectRef<MutableState<WebView?>>, val webViewState: MutableState<WebView?>) : (Context) -> WebView {
    override fun invoke(it: Context): WebView {
        // Each call creates a new WebView and replaces the one viewRef held.
        val current =  WebView(it).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webViewClient = BackNavigationWebClient(webViewState)
            loadUrl(this@WebViewFactory.url)
        }
        viewRef.element.value = current
        return current
    }

}
