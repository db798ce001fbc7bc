package co.belrabex.hyperkyc.core.hv.models

/**
 * Colours of the SDK screens as the app's UI config gives them (hex strings); unset values keep
 * the SDK's own theme. backgroundImage is the url of the loading screens' background.
 */
data class HSUIConfig(
    val colors: Colors? = null,
    val backgroundImage: String? = null,
) {
    data class Colors(
        val primaryButtonBackgroundColor: String? = null,
        val primaryButtonTextColor: String? = null,
        val secondaryButtonBackgroundColor: String? = null,
        val secondaryButtonTextColor: String? = null,
        val animationPrimaryColor: String? = null,
    )
}
