/*
 * Starts the call notification foreground service while the video call view model reports a joined
 * call, titling it with the first remote peer's name; otherwise run does nothing.
 */
package app.screens

import android.content.Intent
import androidx.core.content.ContextCompat
import app.navigation.VideoCallViewModel
import notify.ActionTypeMapping
import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.service.notification.CallNotificationService
import live.hms.video.sdk.models.HMSPeer

class OngoingCallNotifier (val viewModel: VideoCallViewModel) {
    suspend fun run() {
        if(viewModel.isCallJoined()) {
            val partner = viewModel._remotePeers.value.firstOrNull() as HMSPeer?
            val remoteName = partner?.name ?: ""
            val appContext = JuleoApplication.getInstance()
            val serviceIntent = Intent(appContext, CallNotificationService::class.java).apply {
                action = ActionTypeMapping.START.toString()
                putExtra("title", remoteName)
                putExtra("text", "Video Call Ongoing")
                putExtra("partner_name", remoteName)
            }
            // ContextCompat calls startForegroundService on Android 8 and later and startService
            // on earlier versions; on the newer versions the service must then call
            // startForeground promptly.
            ContextCompat.startForegroundService(JuleoApplication.getInstance(), serviceIntent)
        }
    }
}
