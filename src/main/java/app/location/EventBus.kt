package app.location

import androidx.lifecycle.MutableLiveData

/**
 * App-wide events that outlive a screen: the video call posts [callEnded] when it stops its
 * foreground service, and its view model observes it to mark the call ended.
 */
object EventBus {
    val callEnded = MutableLiveData<Unit>()
}
