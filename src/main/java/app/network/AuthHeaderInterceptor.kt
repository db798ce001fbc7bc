/*
 * Adds app and device identification headers to every outgoing request before passing it down the
 * chain. Values come from the package manager, Build, the secure Android ID, the public IP, the
 * advertising ID and NavListStore.lastKey. The public IP is fetched from ipify over the network
 * and then cached in "default_prefs".
 */
package app.network

import app.location.AdvertisingIdTask
import app.location.AppUtils
import app.ui.AppContextHolder
import app.upload.NavListStore

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings

import com.renvobex.juleo.JuleoApplication

import kotlinx.coroutines.runBlocking

import java.net.URL

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val appInstance = JuleoApplication.instance
        val pm = AppContextHolder.getInstance().packageManager
        val packageName = AppContextHolder.getInstance().packageName
        // versionName can be null, and is then sent as an empty header value.
        val versionName = pm.getPackageInfo(packageName, 0).versionName

        val phoneModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val androidId = Settings.Secure.getString(
            AppContextHolder.getInstance().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // The public IP is looked up only when none is cached in the preferences yet
        val deviceIp = try {
            val prefs: SharedPreferences =
                AppContextHolder.getInstance().applicationContext.getSharedPreferences(
                    "default_prefs",
                    Context.MODE_PRIVATE
                )
            var ip = prefs.getString("device_ip", "") as String
            if (ip.isEmpty()) {
                ip = URL("https://api.ipify.org").readText()
                AppUtils.savePreference(AppContextHolder.getInstance().applicationContext, "device_ip", ip)
            }
            ip
        } catch (e: Exception) {
            // On any failure the IP becomes null and is sent as an empty string, so the request
            // still goes out. Nothing was cached, so the next request tries the lookup again.
            e.printStackTrace()
            null
        }

        // Blocks the OkHttp calling thread until the advertising ID is fetched, and does this on
        // every request.
        val advertId = runBlocking { AdvertisingIdTask().fetch() }
        val request: Request = chain.request().newBuilder().apply {
            header("x-juleo-app-version", versionName ?: "")
            header("x-juleo-os-name", "Android")
            header("x-juleo-os-version", osVersion)
            header("x-juleo-advert-id", advertId)
            header("x-juleo-phone-model", phoneModel)
            header("x-juleo-device-id", androidId)
            header("x-juleo-device-ip", deviceIp ?: "")
            // Sends an empty permissions header while NavListStore.lastKey is null.
            header("x-juleo-permissions", NavListStore.lastKey ?: "")
        }.build()

        return chain.proceed(request)
    }
}
