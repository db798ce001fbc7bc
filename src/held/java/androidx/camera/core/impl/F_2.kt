/*
 * Static helpers that append text to a caller-supplied StringBuilder and then log it, report an
 * exception to the SDK's error monitoring service, or build a new string in one chained
 * expression. Many of them change the builder passed in, so the caller's builder keeps the
 * appended text after the call. StringBuilder is not thread-safe, so a builder should not be
 * shared across threads. The helpers keep no state of their own. The reporting ones reach the
 * service through the SDKInternalConfig singleton.
 */
package androidx.camera.core.impl

import validation.ValueChecker
import android.content.Context
import android.util.Log
import androidx.datastore.preferences.protobuf.m_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import co.belrabex.hvcamera.HVLog
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig
import co.belrabex.hypersnapsdk.service.errortracking.ErrorMonitoringService
import co.belrabex.hypersnapsdk.utils.HVLogUtils
import co.belrabex.hypersnapsdk.utils.Utils
import org.json.JSONException

/** Shared string-building, logging and error-reporting helpers. */
abstract class F_2 {

    companion object {
        @JvmStatic
        fun A(builder: StringBuilder, text: String, logLevel: Int, tag: String) {
            builder.append(text)
            // Log.println receives the whole builder, so any text already in it is logged too.
            // logLevel should be one of the android.util.Log priority constants, such as
            // Log.ERROR.
            Log.println(logLevel, tag, builder.toString())
        }

        @JvmStatic
        fun B(error: JSONException) {
            // The exception is handed straight to the monitoring service without being logged
            // locally first, unlike C, d and f.
            SDKInternalConfig.getInstance().getErrorMonitoringService().sendErrorMessage(error)
        }

        @JvmStatic
        fun C(exception: JSONException, builder: StringBuilder, prefix: String, errorType: String, logTag: JSONException) {
            // The logged text reads as the builder's existing content, then the error message,
            // then prefix.
            builder.append(Utils.getErrorMessage(exception))
            builder.append(prefix)
            HVLogUtils.e(errorType, builder.toString(), logTag)
        }

        @JvmStatic
        fun D(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
            // Integer arithmetic multiplies before dividing, so truncation happens only once. For
            // example, D(7, 3, 2, 1) = 21 / 2 + 1 = 11. A divisor of zero throws
            // ArithmeticException, and a large value times multiplier wraps silently.
            return value * multiplier / divisor + offset
        }

        @JvmStatic
        fun a(value: Int, d: Int, e: Int, f: Int): Int {
            // The three offsets are added after the call. For example, if the call yields 10, then
            // a(x, 1, 2, 3) returns 16.
            return m_2.F(value) + d + e + f
        }

        @JvmStatic
        fun b(fragment: Fragment, tag: String): ViewModelProvider.Factory {
            // Both b and c resolve through the hosting activity, so a ViewModel obtained with them
            // is shared across that activity rather than scoped to the fragment. requireActivity
            // throws IllegalStateException when the fragment is not attached.
            return fragment.requireActivity().getDefaultViewModelProviderFactory()
        }

        @JvmStatic
        fun c(fragment: Fragment, tag: String): ViewModelStore {
            return fragment.requireActivity().getViewModelStore()
        }

        @JvmStatic
        fun d(jsonException: JSONException, label: String): SDKInternalConfig {
            // d, e and f log the error message under the given tag, then return the singleton or
            // its monitoring service so the caller can act on it.
            Log.e(label, Utils.getErrorMessage(jsonException))
            return SDKInternalConfig.getInstance()
        }

        @JvmStatic
        fun e(tag: String, throwable: Exception): ErrorMonitoringService {
            Log.e(tag, Utils.getErrorMessage(throwable))
            return SDKInternalConfig.getInstance().getErrorMonitoringService()
        }

        @JvmStatic
        fun f(exception: JSONException, key: String): ErrorMonitoringService {
            Log.e(key, Utils.getErrorMessage(exception))
            return SDKInternalConfig.getInstance().getErrorMonitoringService()
        }

        @JvmStatic
        fun g(label: String, target: StringBuilder, firstText: String, secondText: String, function: () -> Any?): Any? {
            // Both strings are appended before the lambda runs, so the lambda already sees the
            // extended builder. Its result is returned unchanged.
            target.append(firstText)
            target.append(secondText)
            return function.invoke()
        }

        @JvmStatic
        fun h(clazz: Class<*>, logIdentifier: StringBuilder): String {
            // getCanonicalName returns null for anonymous or local classes, in which case the
            // builder gets the text "null".
            logIdentifier.append(clazz.getCanonicalName())
            return logIdentifier.toString()
        }

        @JvmStatic
        fun i(clazz: Class<*>, logIdentifier: StringBuilder, label: String): String {
            logIdentifier.append(clazz.getCanonicalName())
            logIdentifier.append(label)
            return logIdentifier.toString()
        }

        @JvmStatic
        fun j(errorMessage: Exception, reason: StringBuilder): String {
            reason.append(errorMessage.message)
            return reason.toString()
        }

        @JvmStatic
        fun k(prefix: String, capacity: Int, position: Int): String {
            // capacity only sizes the initial buffer and does not limit length. For example,
            // k("item", 16, 3) returns "item3".
            return StringBuilder(capacity).append(prefix).append(position).toString()
        }

        @JvmStatic
        fun l(prefix: String, size: Int, text: String, position: Int, label: String): String {
            // For example, l("[", 4, "x", 2, "]") returns "[4x2]".
            return StringBuilder(prefix).append(size).append(text).append(position).append(label).toString()
        }

        @JvmStatic
        fun m(title: String, fragment: Fragment, method: String): String {
            return StringBuilder(title).append(fragment).append(method).toString()
        }

        @JvmStatic
        fun n(builder: StringBuilder, text: String, position: Char, exception: Throwable): String? {
            // The builder is changed but not returned, and localizedMessage may be null when the
            // throwable carries no message.
            builder.append(text)
            builder.append(position)
            return exception.localizedMessage
        }

        @JvmStatic
        fun o(builder: StringBuilder, firstText: String, secondText: String, throwable: Throwable): String? {
            builder.append(firstText)
            builder.append(secondText)
            return throwable.localizedMessage
        }

        @JvmStatic
        fun p(result: StringBuilder, flag: Boolean, identifier: Char): String {
            // For example, an empty builder with flag true and ';' yields "true;".
            result.append(flag)
            result.append(identifier)
            return result.toString()
        }

        @JvmStatic
        fun q(title: String): StringBuilder {
            return StringBuilder()
        }

        @JvmStatic
        fun r(prefix: String, context: Context, title: String, key: String, event: String): StringBuilder {
            return StringBuilder(prefix).append(context).append(title).append(key).append(event)
        }

        @JvmStatic
        fun s(label: String, target: StringBuilder, text: String, tag: String): StringBuilder {
            // text and tag extend target, while the returned builder is a separate, empty one.
            target.append(text)
            target.append(tag)
            return StringBuilder()
        }

        @JvmStatic
        fun t(buffer: StringBuilder, text: String, message: String, text2: String): StringBuilder {
            // text and message extend buffer, while text2 seeds a separate new builder that is
            // returned.
            buffer.append(text)
            buffer.append(message)
            return StringBuilder(text2)
        }

        @JvmStatic
        fun u(tag: Int, value: Int, mode: Int, debugTag: Int, logLevel: Int) {
            // Each of the five values goes through ValueChecker.check in argument order.
            ValueChecker.check(tag)
            ValueChecker.check(value)
            ValueChecker.check(mode)
            ValueChecker.check(debugTag)
            ValueChecker.check(logLevel)
        }

        @JvmStatic
        fun v(errorMessage: Exception) {
            SDKInternalConfig.getInstance().getErrorMonitoringService().sendErrorMessage(errorMessage)
        }

        @JvmStatic
        fun w(errorMessage: Exception, prefix: StringBuilder, eventType: String) {
            // A null message appends the text "null".
            prefix.append(errorMessage.message)
            HVLog.e(eventType, prefix.toString())
        }

        @JvmStatic
        fun x(message: Exception, target: StringBuilder, errorMessage: String, exceptionLogs: String, method: Exception) {
            target.append(Utils.getErrorMessage(message))
            target.append(errorMessage)
            HVLogUtils.e(exceptionLogs, target.toString(), method)
        }

        @JvmStatic
        fun y(tag: String, message: String, text: String, title: String) {
            // For example, y("a", "b", "c", "T") logs "abc" at debug level under the tag T.
            HVLogUtils.d(title, StringBuilder(tag).append(message).append(text).toString())
        }

        @JvmStatic
        fun z(event: String, prefix: String, message: String, reason: String, builder: StringBuilder) {
            // Nothing is returned or logged; the caller keeps the builder with the four strings
            // appended in order.
            builder.append(event)
            builder.append(prefix)
            builder.append(message)
            builder.append(reason)
        }
    }
}
