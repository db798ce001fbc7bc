/*
 * Handles back presses for a WebView: it steps back in the WebView's history when canGoBackState
 * is true and otherwise hands control to onBack.
 */
package app.screens

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private class WebViewBackHandler(val viewRef: Ref.ObjectRef<MutableState<WebView?>>, val onBack: () -> Unit, val canGoBackState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        if (canGoBackState.value) {
            viewRef.element.value?.goBack()
        } else {
            onBack()
        }
    }
}
