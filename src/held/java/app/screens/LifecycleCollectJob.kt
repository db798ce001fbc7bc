package app.screens

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.eventFlow
import app.navigation.VideoCallViewModel

/**
 * Collection suspends until the coroutine is cancelled, and the tag is only used for logging.
 */
class LifecycleCollectJob(private val owner: LifecycleOwner, private val tag: String, private val viewModel: VideoCallViewModel){ suspend fun collect(){ val lc=owner.lifecycle;lc.eventFlow.collect(ScreenCollector(kind = 0, target = tag, context = viewModel)) } }
