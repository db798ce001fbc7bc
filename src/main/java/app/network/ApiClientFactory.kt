/*
 * Builds Retrofit clients that share one OkHttp client and convert JSON with Moshi. The base URL
 * is read from the "BASE_URL" preference on each buildRetrofit call, so a changed value applies to
 * the next client built.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences

import app.ui.AppContextHolder

import com.renvobex.juleo.JuleoApplication

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClientFactory {

    /**
     * Every Retrofit built here shares this client, and its interceptors run in the order added:
     * device headers first, then the Authorization header.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(AuthHeaderInterceptor())
        addInterceptor(AuthInterceptor())
    }.build()

    fun buildRetrofit(): Retrofit {
        val app = JuleoApplication.instance
        val applicationContext1 = AppContextHolder.getInstance().applicationContext
        val prefs: SharedPreferences =
            applicationContext1.getSharedPreferences(
                "default_prefs",
                Context.MODE_PRIVATE
            )
        val BASE_URL =
            prefs.getString("BASE_URL", "https://api-gateway-prod.example/") as String

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }


}
