package app.location

import app.palette.DefaultValues
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.renvobex.juleo.R
import com.renvobex.juleo.models.dataModels.action.AppStoreReviewModel
import com.renvobex.juleo.models.dataModels.action.CalendarModel
import com.renvobex.juleo.models.dataModels.action.EmailModel
import com.renvobex.juleo.models.dataModels.action.OpenDeeplinkModel
import com.renvobex.juleo.models.dataModels.action.OpenMapsModel
import com.renvobex.juleo.models.dataModels.action.PhoneNoModel
import com.renvobex.juleo.models.dataModels.action.SendTextModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

object AppUtils {

    /**
     * Walks the ContextWrapper chain until a ComponentActivity is found; an Activity that is not a
     * ComponentActivity is passed over, and null is returned when the chain ends.
     */
    fun findActivity(context: Context): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is ComponentActivity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Returns 0 when no drawable of that name exists in this package.
     */
    fun getDrawableId(context: Context, name: String): Int {
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /**
     * Tries the store app first and falls back to the web page when no activity handles market
     * links; an exception from the fallback is not caught.
     */
    fun openPlayStore(activity: Activity) {
        try {
            val packageName = activity.packageName
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$packageName".toUri()
                )
            )
        } catch (activityNotFoundException: ActivityNotFoundException) {
            val packageName = activity.packageName
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$packageName".toUri()
                )
            )
        }
    }

    fun addCalendarEvent(
        activity: Activity,
        model: CalendarModel?,
        errorMessage: (String) -> Unit,
    ): Boolean {

        // Returns true so each validation failure can end the function in one statement, meaning
        // an error was reported.
        fun showErrorMessage(message: String): Boolean {
            errorMessage.invoke(message)
            return true
        }

        try {

            if (model?.startYear == null || model.startMonth == null || model.startDay == null
                || model.startHour == null || model.startMinute == null
            ) return showErrorMessage(activity.getString(R.string.juleo_alert_event_date_invalid))


            if (model.endYear == null || model.endMonth == null || model.endDay == null
                || model.endHour == null || model.endMinute == null
            ) return showErrorMessage(activity.getString(R.string.juleo_alert_event_date_invalid))

            // Both times are built on one Calendar, so the end fields overwrite the start fields;
            // seconds and milliseconds keep the current time's values in both.
            val calend = Calendar.getInstance()
            calend.set(Calendar.YEAR, model.startYear!!)
            // Calendar months are 0-based, so a model month of 1 becomes January (0).
            calend.set(Calendar.MONTH, model.startMonth!! - 1)
            calend.set(Calendar.DAY_OF_MONTH, model.startDay!!)

            calend.set(Calendar.HOUR_OF_DAY, model.startHour!!)
            calend.set(Calendar.MINUTE, model.startMinute!!)
            val startTime = calend.getTimeInMillis()

            calend.set(Calendar.YEAR, model.endYear!!)
            calend.set(Calendar.MONTH, model.endMonth!! - 1)
            calend.set(Calendar.DAY_OF_MONTH, model.endDay!!)

            calend.set(Calendar.HOUR_OF_DAY, model.endHour!!)
            calend.set(Calendar.MINUTE, model.endMinute!!)
            val endTime = calend.getTimeInMillis()

            // Equal start and end are accepted; only an end before the start is rejected.
            if (startTime > endTime) {
                return showErrorMessage(activity.getString(R.string.juleo_alert_event_date_invalid))
            }

            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, model.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, model.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, model.location)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            // Checks for a handler before starting, since an unhandled intent would otherwise
            // throw.
            val activities: List<ResolveInfo> = activity.packageManager.queryIntentActivities(
                intent,
                0
            )
            val isIntentSafe = activities.isNotEmpty()
            if (isIntentSafe) {
                ActivityCompat.startActivity(
                    activity!!,
                    intent,
                null
                )
            } else {
                Log.d("AppUtils", "Calendar not found")
                return showErrorMessage(activity.getString(R.string.juleo_alert_message_calendar))
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("AppUtils", "Exception occurred while opening calendar $e")
            return showErrorMessage(activity.getString(R.string.juleo_alert_open_app_failed))
        }
        // On success the callback receives an empty message and false is returned.
        errorMessage.invoke("")
        return false
    }

    fun openDeeplink(context: Context, model: OpenDeeplinkModel?, result: (Boolean) -> Unit) {
        // A null model or blank url is reported as failure without building an intent.
        if (model?.url.isNullOrEmpty()) {
            result.invoke(false)
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, model?.url?.toUri())
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                result.invoke(true)
            } else {
                Log.e("openDeeplink", "No application available to handle this URL.")
                result.invoke(false)
            }
        } catch (e: Exception) {
            Log.e("openDeeplink", "Failed to handle the deep link", e)
            result.invoke(false)
        }
    }

    fun openMaps(context: Context, model: OpenMapsModel?, result: (Boolean) -> Unit) {
        try {
            // A url takes priority over coordinates; geo:0,0 with q= centres the map on the given
            // point.
            val uri = when {
                !model?.url.isNullOrEmpty() -> model?.url?.toUri()
                model?.lat != null && model.long != null -> "geo:0,0?q=${model.lat},${model.long}".toUri()
                else -> {
                    result.invoke(false)
                    return
                }
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                result.invoke(true)
            } else {
                result.invoke(false)
                Log.e("openMaps", "No application available to view maps.")
            }
        } catch (e: Exception) {
            result.invoke(false)
            Log.e("openMaps", "Failed to open Google Maps", e)
        }
    }

    fun sendEmail(
        activity: Activity,
        model: EmailModel?,
        onError: (String) -> Unit,
    ) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:".toUri()
                // A null model puts a single null into the address array.
                putExtra(Intent.EXTRA_EMAIL, arrayOf(model?.email))
                putExtra(Intent.EXTRA_SUBJECT, model?.subject)
                putExtra(Intent.EXTRA_TEXT, model?.body)

            }
            val activities: List<ResolveInfo> = activity.packageManager.queryIntentActivities(
                intent,
                0
            )
            val isIntentSafe = activities.isNotEmpty()
            if (isIntentSafe) {
                ActivityCompat.startActivity(
                    activity,
                    intent,
                    null
                )
            } else {
                Log.d("AppUtils", "Email app not found")
                // This reuses the calendar alert string for a missing email app.
                onError.invoke(activity.getString(R.string.juleo_alert_message_calendar))
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("AppUtils", "Exception occurred while opening email app $e")
            onError.invoke(activity.getString(R.string.juleo_alert_open_app_failed))
        }
    }

    fun sendTextMessage(activity: Activity, model: SendTextModel) {
        val pm = activity.packageManager
        val phoneNo = model.phoneNo
        val message = model.message
        try {
            // Throws NameNotFoundException when WhatsApp is not installed, which selects the SMS
            // path.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val uri = "https://wa.me/$phoneNo?text=${Uri.encode(message)}".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.whatsapp")
            activity.startActivity(intent)
        } catch (e: PackageManager.NameNotFoundException) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = "smsto:$phoneNo".toUri()
                putExtra("sms_body", message)
            }
            // Neither start is guarded, so a missing handler throws to the caller.
            activity.startActivity(intent)
        }
    }

    fun applyStatusBarColor(view: View, color: ColorDecoder) {
        // The colour is also stored as the shared default for later use.
        val statusBarColor = color.color.toArgb()

        DefaultValues.defaultColor = color.color.value.toLong()

        val context = view.context
        // The view must belong to an Activity, otherwise this cast throws.
        val window = (context as Activity).window
        val controller = WindowCompat.getInsetsController(window, view)
        window.statusBarColor = statusBarColor

        // perceived brightness of the colour, below half counts as dark
        val darkStatusBarColor = (0.299 * Color.red(statusBarColor)
                + 0.587 * Color.green(statusBarColor)
                + 0.114 * Color.blue(statusBarColor)) / 255 < 0.5

        // Light status bar icons are switched off for light backgrounds, so dark icons stay
        // readable.
        controller.isAppearanceLightStatusBars = !darkStatusBarColor
    }

    fun savePreference(context: Context, key: String, value: Any?) {
        val sharedPref =
            context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            // A null value matches String? and is stored with putString; other types throw.
            when (value) {
                is String? -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
            // apply writes asynchronously, so a read right after may come before the write reaches
            // disk.
            apply()
        }
    }

    fun requestAppReview(
        context: Context,
        model: AppStoreReviewModel?,
        onComplete: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        val sharedPref =
            context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
        // The stored value is in the same unit as model.currentTime, which is read as seconds
        // below; with nothing stored it is 0, so the first request always passes the interval
        // check.
        val lastReviewShownTimestamp = sharedPref.getLong("review_last_shown_time", 0L)
        val requestedTimestamp = model?.currentTime
        val interval = model?.interval ?: 0

        // without a requested time the interval is not checked
        if (requestedTimestamp != null) {
            // Seconds converted to whole days, truncated; for example 172800 seconds since the
            // last showing gives 2 days, which passes an interval of 2 but not 3.
            val timeDifferenceInDays = TimeUnit.SECONDS.toDays(
                requestedTimestamp - lastReviewShownTimestamp
            )

            // A missing interval counts as 0, so any non-negative difference shows the popup.
            val needsToShowPopup = timeDifferenceInDays >= interval
            if (!needsToShowPopup) return
        }

        // Forcing the store skips the in-app review and never records review_last_shown_time, so
        // the interval check is not advanced by this path.
        if (model?.forceToAppStore == true) {
            val appPackageName = context.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "market://details?id=$appPackageName".toUri()
                    )
                )
                onComplete.invoke()
            } catch (ignored: Exception) {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                        )
                    )
                    onComplete.invoke()
                } catch (exception: Exception) {
                    onFailure.invoke(exception)
                }
            }
            return
        }

        // The timestamp is saved when the flow completes, whether or not a review was actually
        // given, so the next request waits a full interval.
        fun launchReviewFlow(manager: ReviewManager, activity: Activity, reviewInfo: ReviewInfo) {
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { _ ->
                if (requestedTimestamp != null) {
                    savePreference(context, "review_last_shown_time", requestedTimestamp)
                }
                onComplete.invoke()
            }
        }

        // The review manager is built from the application context, while the flow itself still
        // needs an Activity.
        val originalContext = context.applicationContext ?: context
        val reviewManager = ReviewManagerFactory.create(originalContext)
        // Without an Activity nothing is requested and neither callback runs.
        val activity = findActivity(context) ?: return

        // using play services to get review flow
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                launchReviewFlow(reviewManager, activity, task.result)
            } else {
                // A failed task without an exception reports nothing to the caller.
                task.exception?.let { onFailure.invoke(it) }
            }
        }
    }

    fun dialPhone(
        activity: Activity,
        model: PhoneNoModel?,
        errorMessage: (String) -> Unit,
    ) {

        try {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                // A null model produces the literal text "tel:null".
                data = "tel:${model?.phoneNo}".toUri()
            }
            val activities: List<ResolveInfo> = activity.packageManager.queryIntentActivities(
                intent,
                0
            )
            val isIntentSafe = activities.isNotEmpty()
            if (isIntentSafe) {
                ActivityCompat.startActivity(
                    activity,
                    intent,
                    null
                )
            } else {
                Log.d("AppUtils", "Calling app not found")
                // Reuses the calendar alert string when no dialer is found.
                errorMessage.invoke(activity.getString(R.string.juleo_alert_message_calendar))
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("AppUtils", "Exception occurred while opening calling app $e")
            errorMessage.invoke(activity.getString(R.string.juleo_alert_open_app_failed))
        }
    }

    suspend fun runInBackground() = withContext(Dispatchers.Default) {

    }

}
