/*
 * Stores a given WebView in the state inside viewRef, replacing any previous instance.
 */
package app.screens

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class WebViewStateSetter(val viewRef: Ref.ObjectRef<MutableState<WebView?>>) : (WebView) -> Unit {
    override fun invoke(it: WebView) {
        viewRef.element.value = it
    }
}
