package app.upload

/**
 * Empty callback, for places that require a () -> Unit but have nothing to run.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // No action
    }
}
