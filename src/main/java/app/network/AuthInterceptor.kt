/*
 * Attaches the stored access token as a bearer header and retries once after a 401. On a 401 it
 * locks on the class, so concurrent failing requests refresh only once per token. The first thread
 * to take the lock refreshes through a plain OkHttpClient and stores the new token. Threads that
 * take the lock later see that the stored token changed and reuse it.
 */
package app.network

import app.location.AnalyticsTracker
import app.ui.AppContextHolder

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.renvobex.juleo.JuleoApplication

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class AuthInterceptor() : Interceptor {

    private val tag = AuthInterceptor::class.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        // With no stored token, the header is "Bearer " followed by an empty value.
        val accessToken = AnalyticsTracker.getPreference("KEY_ACCESS_TOKEN") ?: ""

        val request: Request = chain.request().newBuilder().apply {
            header("Authorization", "Bearer $accessToken")
        }.build()
        var response: Response = chain.proceed(request)
        // On 401 the request is sent again, with a refreshed token if the stored one is still
        // the token that failed, else with the token stored meanwhile
        if(response.code == 401) {
            synchronized(AuthInterceptor::class.java) {
            runBlocking {
                val analyticsTracker = AnalyticsTracker
                val oldToken = analyticsTracker.getPreference("KEY_ACCESS_TOKEN")?:""
                // If the stored token still equals the one this request used, no other thread has
                // refreshed it while this one waited for the lock.
                if(accessToken == oldToken) {
                        var token: String?
                        try {
                            token = refreshAccessToken()
                            analyticsTracker.setPreference(
                                "KEY_ACCESS_TOKEN",
                                token
                            )
                        } catch (ex :Exception){
                            // If the refresh fails, this leaves the block and the original 401
                            // response is returned to the caller unchanged.
                            return@runBlocking
                        }

                        // Closes the 401 response so its connection is released before the request
                        // is sent again.
                        response.close()
                        val retryRequest: Request = request.newBuilder().apply {
                            header("Authorization", "Bearer $token")
                        }.build()
                        response = chain.proceed(retryRequest)

                } else {
                    response.close()
                    val retryRequest: Request = request.newBuilder().apply {
                        header("Authorization", "Bearer $oldToken")
                    }.build()
                    response = chain.proceed(retryRequest)
                }


            }
            }
        }
        return response
    }

    /**
     * Calls requestNewAccessToken at most twice. retryCount goes from 0 to 1 after the first
     * failure and from 1 to 2 after the second. The loop then stops because the count exceeds 1,
     * and the last exception is rethrown. A success on either try returns at once.
     */
    internal fun refreshAccessToken(): String {
        var retryCount = 0
        var e: Exception? = null
        while (true) {
            if (retryCount > 1) break

            try {
                return requestNewAccessToken()
            } catch (E:Exception) {
                retryCount+=1
                e = E
            }
        }
        if (retryCount > 1) {
            Log.d(tag, "tried refreshToken $retryCount times")
            throw e!!
        }
        throw e ?: Exception("Unknown error while refreshing token")
    }

    /**
     * Posts an empty body to "auth/refresh" under the configured base URL, with the refresh token
     * as the bearer. The new access token is read from the "St-Access-Token" response header.
     */
    private fun requestNewAccessToken(): String {
        Log.d(tag, "callRefreshTokenAPI() invoked")
        val refreshToken = AnalyticsTracker.getPreference("KEY_REFRESH_TOKEN") ?: ""
        val app = JuleoApplication.instance
        val applicationContext1 = AppContextHolder.getInstance().applicationContext
        val prefs: SharedPreferences =
            applicationContext1.getSharedPreferences(
                "default_prefs",
                Context.MODE_PRIVATE
            )
        val baseUrl =
            prefs.getString("BASE_URL", "https://api-gateway-prod.example/") as String
        // A new client without the app's interceptors, so this call does not pass back through
        // AuthInterceptor.
        val client = OkHttpClient()

        var accessToken : String? = null
        val request: Request = Request.Builder()
            .url("$baseUrl${"auth/refresh"}")
            .post(ByteArray(0).toRequestBody())
            .header("Authorization", "Bearer $refreshToken")
            .build()
        val response: Response = client.newCall(request).execute()



        response.use {
            if (!response.isSuccessful) {
                Log.e(tag, "Failed to refresh access token ${response.message}")
                throw Exception("Failed to refresh access token")
            }
            accessToken = response.header("St-Access-Token")
            val refreshTokenResponse = response.header("St-Refresh-Token")
            // The stored refresh token is replaced only when the server sends a new one. Otherwise
            // the old one is kept.
            if(refreshTokenResponse != null)
            AnalyticsTracker.setPreference("KEY_REFRESH_TOKEN", refreshTokenResponse)

            if (accessToken == null){
                Log.e(tag, "new accessToken is null")
                throw Exception("Failed to refresh access token: Access token is null")
            } else {
                Log.d(tag, "new accessToken retrieved")

            }

            return accessToken!!
        }
    }
}
