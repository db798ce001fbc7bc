/*
 * Hosts a WebView in Compose and routes system back through its history. The factory builds the
 * view once and stores it in remembered state. A WebViewClient keeps the remembered canGoBack flag
 * current after each history change, and the back handler reads both values to choose between
 * goBack and onCannotGoBack.
 */
package app.screens

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.BackHandler

/**
 * Shows [url] in a full-size [WebView]. System back steps back through the page
 * history while there is one; on the first page [onCannotGoBack] is called.
 */
@Composable
internal fun WebPage(
    url: String,
    onCannotGoBack: () -> Unit,
) {

    // Holds the view so the back handler, which sits outside AndroidView, can call goBack; it
    // stays null until the factory runs.
    var webView by remember {
        mutableStateOf<WebView?>(null)
    }
    // Mirrors WebView.canGoBack. It is written in doUpdateVisitedHistory, so it changes after each
    // navigation instead of being queried when back is pressed.
    var canGoBack by remember {
        mutableStateOf(false)
    }

    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                webViewClient =
                    object : WebViewClient() {
                        override fun doUpdateVisitedHistory(
                            view: WebView,
                            url: String?,
                            isReload: Boolean,
                        ) {
                            super.doUpdateVisitedHistory(view, url, isReload)
                            canGoBack = view.canGoBack()
                        }
                    }
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                }
                // url is read only when the view is created, so a later url change does not reload
                // the page, because update only stores the view.
                loadUrl(url)
                webView = this
            }
        },
        modifier = Modifier.fillMaxSize().nestedScroll(rememberNestedScrollInteropConnection()),
        update = {
            webView = it
        }
    )


    // Page-internal history takes system back while it has entries;
    // only the first page hands back to the caller (via onCannotGoBack).
    BackHandler(
        enabled = true,
        onBack = {
            val wv = webView
            if (wv != null && canGoBack) {
                wv.goBack()
            } else {
                onCannotGoBack()
            }
        }
    )
}
