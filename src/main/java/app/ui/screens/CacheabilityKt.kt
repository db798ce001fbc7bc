package app.ui.screens

import java.net.HttpURLConnection.HTTP_BAD_METHOD
import java.net.HttpURLConnection.HTTP_GONE
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_REQ_TOO_LONG
import okhttp3.Request
import okhttp3.Response

fun boxBoolean(value: Boolean): Boolean? = value

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
fun boxInt(value: Int): java.lang.Integer = java.lang.Integer(value)

fun isCacheable(response: Response, request: Request): Boolean {
    // Always go to network for uncacheable response codes. This implementation
    // doesn't support caching partial content.
    when (response.code) {
        // Partial content (206) is not listed here, so it falls to the else branch and is never
        // cached.
        HTTP_OK,
        HTTP_GONE,
        HTTP_REQ_TOO_LONG,
        HTTP_NOT_IMPLEMENTED,
        HTTP_NOT_AUTHORITATIVE,
        HTTP_NO_CONTENT,
        -> {
        }
        // 302 and 307 responses are cached only with an Expires header, a max-age, or a public or
        // private directive.
        HTTP_MOVED_TEMP,
        307,
        -> {
            // These codes can be cached, but only if headers like "Expires" or a "max-age=" value
            // are present; we check for those headers below.
            if (response.header("Expires") == null &&
                response.cacheControl.maxAgeSeconds == -1 &&
                !response.cacheControl.isPublic &&
                !response.cacheControl.isPrivate
            ) {
                return false
            }
        }
        // 308, 404, 405, 300 and 301 responses pass straight on to the no-store check.
        308,
        HTTP_NOT_FOUND ,
        HTTP_BAD_METHOD,
        HTTP_MULT_CHOICE,
        HTTP_MOVED_PERM,
        -> {
            // These codes can be cached by default.
        }
        else -> return false
    }

    // A 'no-store' directive on request or response prevents the response from being cached.
    return !response.cacheControl.noStore && !request.cacheControl.noStore
}
