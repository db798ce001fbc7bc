/*
 * Callback taking an auxiliary screen model and an optional map that does nothing. A single shared
 * INSTANCE with arity 2 is exposed as a static field.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import kotlin.jvm.internal.Lambda

class NoOpScreenLambda(arity: Int) : Lambda<Unit>(arity), (AuxiliaryScreenModel, Map<String, Any?>?) -> Unit {

    override fun invoke(model: AuxiliaryScreenModel, map: Map<String, Any?>?) {

    }

    companion object {
        @JvmField
        val INSTANCE = NoOpScreenLambda(2)
    }
}
