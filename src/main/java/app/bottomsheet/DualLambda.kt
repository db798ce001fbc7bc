/*
 * A two-argument function object whose kind selects what it does. Kind 0 acts as empty composable
 * content that takes a Composer and an Int of flags, and any other kind returns the Int held by a
 * MutableState argument.
 */
package app.bottomsheet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class DualLambda(private val kind: Int) : Function2<Any?, Any?, Any?> {
    companion object {
        val contentLambda = DualLambda(0)
        val saverLambda = DualLambda(1)
    }

    override fun invoke(receiver: Any?, argument: Any?): Any? {
        return when (kind) {
            0 -> {
                // Empty composable content: only skips when nothing changed
                val composer = receiver as Composer
                // The receiver must be a Composer and the argument an Int, or these casts throw
                // ClassCastException.
                if (((argument as Int) and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (argument as MutableState<Int>).value
            }
        }
    }
}
