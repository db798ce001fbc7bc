/*
 * Reads the public IP as text from api.ipify.org through a blocking call and saves it as the
 * "device_ip" preference. Any exception is only logged.
 */
package app.navigation

import android.util.Log
import app.location.AppUtils
import com.renvobex.juleo.JuleoApplication
import java.net.URL

fun StoreIpAddressSuspend(manager: SplashViewModel) {
    try {
        val urlStr = "https://api.ipify.org"
        val url = URL(urlStr)
        val ip = url.readText()
        val context = JuleoApplication.instance.applicationContext
        AppUtils.savePreference(context, "device_ip", ip)
    } catch (e: Exception) {
        Log.e(manager.tag, "failed to store ip. " + e.message)
    }
}
