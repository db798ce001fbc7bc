package co.belrabex.hyperkyc.core.hv

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hypersnapsdk.HyperSnapSDK
import com.google.android.material.button.MaterialButton

/**
 * Holds the UI config in use and applies its colours to the SDK's buttons.
 */
object uiConfigUtil {
    var uiConfig: HSUIConfig = HSUIConfig()

    private fun String?.toColor(): Int? = this?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    fun customisePrimaryButton(button: MaterialButton) {
        val colors = uiConfig.colors ?: return
        colors.primaryButtonBackgroundColor.toColor()?.let { button.backgroundTintList = ColorStateList.valueOf(it) }
        colors.primaryButtonTextColor.toColor()?.let { button.setTextColor(it) }
    }

    fun customiseSecondaryButton(button: MaterialButton) {
        val colors = uiConfig.colors ?: return
        colors.secondaryButtonBackgroundColor.toColor()?.let { button.backgroundTintList = ColorStateList.valueOf(it) }
        colors.secondaryButtonTextColor.toColor()?.let { button.setTextColor(it) }
    }
}

/**
 * Makes the given config the one the SDK's screens use.
 */
fun setUIConfig(context: Context, config: HSUIConfig) {
    uiConfigUtil.uiConfig = config
    HyperSnapSDK.getInstance().hyperSnapSDKConfig.uiConfig = config
}
