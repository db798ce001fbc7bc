/*
 * Fetches the Google Play advertising ID using AppContextHolder's instance as the context, and
 * returns an empty string whenever the lookup throws or gives no ID.
 */
package app.location

import android.util.Log
import app.ui.AppContextHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdTask {
    suspend fun fetch(): String {
        var adId: String? = ""
        try {
            val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                AppContextHolder.getInstance()
            )
            adId = idInfo.id
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getAdvertisementId", "Error fetching advertisementID")
        }
        // A null id also becomes an empty string.
        return adId ?: ""
    }
}
