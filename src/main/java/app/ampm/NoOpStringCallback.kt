/*
 * A string callback that does nothing with the value it receives.
 */
package app.ampm

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(value: String) {}
}
