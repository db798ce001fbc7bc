package co.belrabex.hyperkyc.core.hv.models

/**
 * Colours of the SDK screens as the app's UI config gives them (hex strings); unset values keep
 * the SDK's own theme.
 */
data class HSUIConfig(
    val colors: Colors? = null,
) {
    data class Colors(
        val primaryButtonBackgroundColor: String? = null,
        val primaryButtonTextColor: String? = null,
        val secondaryButtonBackgroundColor: String? = null,
        val secondaryButtonTextColor: String? = null,
        val animationPrimaryColor: String? = null,
    )
}
