package app.screens

import androidx.compose.runtime.MutableFloatState
import kotlin.Unit
import kotlin.jvm.functions.Function1

// Stores the received number as a float in the state
class FloatValueLambda(private val state: MutableFloatState) : Function1<Number, Unit> {
    override fun invoke(value: Number) {
        // Any Number is accepted. A Double or a large Long is narrowed and may lose precision.
        val floatValue = value.toFloat()
        state.floatValue = floatValue
    }
}
