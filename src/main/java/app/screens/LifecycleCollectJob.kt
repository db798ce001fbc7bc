package app.screens

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.eventFlow
import app.navigation.VideoCallViewModel

/**
 * Ends the call on ON_DESTROY; collection suspends until the coroutine is cancelled, and the tag
 * is only used for logging.
 */
class LifecycleCollectJob(private val owner: LifecycleOwner, private val tag: String, private val viewModel: VideoCallViewModel){ suspend fun collect(){ val lc=owner.lifecycle;lc.eventFlow.collect { if (it == Lifecycle.Event.ON_DESTROY) { Log.d(tag, "ON_DESTROY called"); viewModel.endCallAndNotification() } } } }
