/*
 * Completion handler for a review-info request. On success it records the last shown time. It then
 * either completes at once or launches the Play Core dialog activity, and it reports the final
 * outcome through onComplete or onFailure. The fields are typed Any? so that a second constructor
 * can store transition objects in them, while onComplete casts them to the first constructor's
 * types.
 */
package animation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.google.android.gms.tasks.Task
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity

import listeners.ReviewFlowListener
import playreview.ResultReceiverImpl
import playreview.ReviewInfo
import playreview.ReviewInfoImpl
import app.location.AppUtils
import app.remote.calls.FactoryBlock
import tasks.OnCompleteListener
import tasks.ResultHolder
import tasks.TaskCompletionSource
import taskutil.TaskResults
import transition.ContentScope
import transition.TransitionAnimation

class ReviewCompleteListener : OnCompleteListener {
  @JvmField val context: Any?
  @JvmField val lastShownTime: Any?
  @JvmField val reviewManager: Any?
  @JvmField val activity: Any?
  @JvmField val onFailure: Any?
  @JvmField val onComplete: Any?

  constructor(
    context: Context,
    lastShownTime: Long?,
    reviewManager: FactoryBlock,
    activity: Activity,
    onFailure: Function1<*, *>,
    onComplete: Function0<*>
  ) {
    this.context = context
    this.lastShownTime = lastShownTime
    this.reviewManager = reviewManager
    this.activity = activity
    this.onFailure = onFailure
    this.onComplete = onComplete
  }

  constructor(
    first: TransitionAnimation,
    second: TransitionAnimation,
    transition: ContentScope,
    enter: EnterSpec,
    exit: ExitSpec,
    third: TransitionAnimation
  ) {
    this.context = first
    this.lastShownTime = second
    this.activity = transition
    this.onFailure = enter
    this.onComplete = exit
    this.reviewManager = third
  }

  override fun onComplete(task: Task<*>) {
    val context = this.context as Context
    val reviewManager = this.reviewManager as FactoryBlock
    val activity = this.activity as Activity
    val onFailure = this.onFailure as Function1<Any?, Any?>
    val onComplete = this.onComplete as Function0<*>
    // A failed request goes straight to onFailure, and the preference is not saved.
    if (!task.isSuccessful) {
      onFailure.invoke(task.exception)
      return
    }
    // The time is saved before the flow is launched, so it is recorded even if the flow later
    // fails.
    AppUtils.savePreference(context, "review_last_shown_time", this.lastShownTime as Long?)
    val result = task.result as ReviewInfo
    val flow: TaskCompletionSource
    val info = result as ReviewInfoImpl
    // When the info asks to skip, an already completed task with a null result takes the place of
    // the dialog flow.
    if (info.skipFlow) {
      flow = TaskResults.forResult(null)
    } else {
      val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
      intent.putExtra("confirmation_intent", info.confirmationIntent)
      // The activity's current system UI visibility flags travel with the intent, together with a
      // result receiver built on the review manager's handler.
      intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
      val resultHolder = ResultHolder()
      intent.putExtra("result_receiver", ResultReceiverImpl(reviewManager.handler as Handler, resultHolder))
      activity.startActivity(intent)
      flow = resultHolder.task
    }
    // Both paths end here, so the listener sees a task in either case.
    flow.addOnCompleteListener(ReviewFlowListener(27, onComplete, onFailure))
  }
}
