/*
 * An action with no arguments that does nothing when invoked.
 */
package app.navigation

object NoOpAction : (() -> Unit) {
    override operator fun invoke() = Unit
}
