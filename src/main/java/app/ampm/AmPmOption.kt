package app.ampm

/** An AM/PM option shown in the wheel. */
data class AmPmOption(
    val text: String,
    val value: Period,
    val index: Int?,
) {
    /**
     * The string is labelled AmPm, not the class name.
     */
    override fun toString(): String = "AmPm(text=$text, value=$value, index=$index)"
}
