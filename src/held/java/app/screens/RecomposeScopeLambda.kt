package app.screens

import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.navigation.LoginViewModel
import kotlin.jvm.internal.Lambda

// Recompose block: captures screenState and changedFlags.
// The index selects showLoadingOverlay (0) or showBottomSheet (otherwise).
class RecomposeScopeLambda(
    private val screenState: LoginViewModel,
    private val changedFlags: Int,
    private val index: Int
) : Lambda<Any>(2), Function2<Any, Any, Any> {

    /**
     * The incoming flags are read but unused; recomposition uses the captured changedFlags
     * instead.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        val c = p1 as Composer
        val flags = (p2 as Number).toInt()
        when (index) {
            0 -> {
                // Setting bit 0x1 forces the changed mask, so the restarted call does not reuse
                // stale skip information.
                LoginScreenKt.showLoadingOverlay(
                    state = screenState,
                    composer = c,
                    changed = ComposeRuntime.updateChangedFlags(changedFlags or 0x1)
                )
                return Unit
            }
            else -> {
                LoginScreenKt.showBottomSheet(
                    state = screenState,
                    composer = c,
                    changed = ComposeRuntime.updateChangedFlags(changedFlags or 0x1)
                )
                return Unit
            }
        }
    }
}
