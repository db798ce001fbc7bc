package app.screens

/**
 * Accepts a float value and ignores it.
 */
object NoOpFloatConsumer : (Float) -> Unit {
    /**
     * The suppression silences the unused-parameter warning; the value is discarded.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Float) {}
}
