/*
 * Wraps an end-call handler as a LiveData observer, so each emitted value is passed straight to
 * that handler.
 */
package app.navigation

import androidx.lifecycle.Observer
import app.screens.EndCallHandler
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: EndCallHandler) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hash code follow only the wrapped handler, so wrappers of one handler count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
