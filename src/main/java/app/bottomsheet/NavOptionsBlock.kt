/*
 * Lambda whose behaviour depends on position. Position 0 casts its argument to PopUpToBuilder,
 * makes the pop inclusive and returns Unit. Any other position wraps the argument's Int value in a
 * new mutable int state; for example, 2.7 becomes 2.
 */
package app.bottomsheet

import androidx.navigation.PopUpToBuilder
import androidx.compose.runtime.mutableIntStateOf

class NavOptionsBlock(private val dataType: Int, private val position: Int) : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? {
        when(this.position) {
            0 -> {
                (value as PopUpToBuilder).inclusive=true
                return Unit
            }
            else -> return mutableIntStateOf((value as Number).toInt())
        }
    }

    companion object {
        val POP_UP_TO_ALL: NavOptionsBlock = NavOptionsBlock(1, 0)
        val INT_RESULT: NavOptionsBlock = NavOptionsBlock(1, 1)
    }
}
