package com.renvobex.juleo.service.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.location.EventBus
import notify.ActionTypeMapping

/**
 * Takes the hang-up action of the ongoing-call notification: stops [CallNotificationService] and
 * posts [EventBus.callEnded], which the video call's view model turns into an ended call.
 */
class CallBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ActionTypeMapping.STOP.toString()) {
            context.stopService(Intent(context, CallNotificationService::class.java))
            EventBus.callEnded.postValue(Unit)
        }
    }
}
