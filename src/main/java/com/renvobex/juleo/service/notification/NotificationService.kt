/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived only logs
 * AppsFlyer uninstall-tracking pushes. For any other message with data, it reads the payload
 * fields, fills defaults, and hands them to a NotificationLoadAction run on an IO coroutine.
 * loadBitmap is a suspend helper that downloads and decodes an image and returns null on any
 * failure. onNewToken stores the token, passes it to AppsFlyer and launches a DelayedTagAction in
 * the service-owned scope, which onDestroy cancels.
 */
package com.renvobex.juleo.service.notification

import app.ui.AppContextHolder
import app.notify.DelayedTagAction
import app.notify.AppNotificationChannel
import app.notify.NotificationLoadAction
import app.location.AppUtils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.net.URL

class NotificationService : FirebaseMessagingService() {
    private val logTag = "NotificationService"

    /**
     * Tied to the service's lifetime, so token work still running when onDestroy cancels it is
     * dropped.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the key's presence routes the message; its value is never read.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            // AppsFlyer uninstall-tracking pushes are only logged
            Log.d(logTag, "AppsFlyer uninstall message received")
        } else {
            super.onMessageReceived(remoteMessage)
            Log.d(logTag, "onMessageReceived")
            // A message with an empty data map, such as a notification-only push, shows nothing
            // from this path.
            if (remoteMessage.data.isNotEmpty()) {
                // A missing key yields null through as?, so title, text, imageUrl, priority and
                // trackingData stay null, while link becomes "".
                val title: String? = remoteMessage.data["title"] as? String
                val text: String? = remoteMessage.data["message"] as? String
                val imageUrl: String? = remoteMessage.data["imageUrl"] as? String
                val link: String = remoteMessage.data["link"] as? String ?: ""
                // A missing or non-numeric id becomes 0; for example "12a" gives 0, while a bad
                // priority stays null.
                val id: Int = (remoteMessage.data["id"] as? String)?.toIntOrNull() ?: 0
                // Without a channelId the message goes to the default channel.
                val channelId: String =
                    remoteMessage.data["channelId"] as? String
                        ?: AppNotificationChannel.DEFAULT_CHANNEL.id
                val priority: Int? = (remoteMessage.data["priority"] as? String)?.toIntOrNull()
                val trackingData: String? = remoteMessage.data["trackingData"] as? String
                // This uses a fresh IO scope rather than scope, so onDestroy's cancel does not
                // stop notification loading.
                CoroutineScope(Dispatchers.IO).launch(
                    block = NotificationLoadAction(
                        imageUrl,
                        channelId,
                        this,
                        title,
                        text,
                        priority,
                        id,
                        link,
                        trackingData,
                    ),
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token is saved under FCM_TOKEN before AppsFlyer and the tag action receive it.
        AppUtils.savePreference(AppContextHolder.getInstance(), "FCM_TOKEN", token)
        AppsFlyerLib.getInstance().updateServerUninstallToken(AppContextHolder.getInstance(), token)
        scope.launch(block = DelayedTagAction(token))
    }

    suspend fun loadBitmap(imageUrl: String?): Bitmap? =
        try {
            // The stream is opened on the IO dispatcher; use closes it after decoding, even when
            // decoding throws.
            withContext(Dispatchers.IO) {
                imageUrl.loadImageStream()
            }.use {
                // decodeStream returns null when the bytes are not an image, and that null is
                // returned as is.
                BitmapFactory.decodeStream(it)
            }
        } catch (e: Exception) {
            // Any exception, including the malformed-URL error from a null imageUrl, is printed
            // and turned into a null bitmap.
            e.printStackTrace()
            null
        }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}

/** Opens the image at this URL; a null or malformed URL throws, which loadBitmap turns into null. */
private fun String?.loadImageStream(): InputStream = URL(this).openStream()
