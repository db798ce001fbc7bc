package app.ui.screens

import android.content.Context
import android.content.Intent
import com.renvobex.juleo.models.dataModels.action.ReferralModel

/**
 * Shares a referral message (its text carries the referral link) through the system share sheet.
 */
object ReferralShare {
    fun share(context: Context, referral: ReferralModel) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, referral.message)
        }
        val chooser = Intent.createChooser(intent, null)
        // A non-activity context needs a new task to start the chooser.
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
