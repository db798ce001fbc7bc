package app.screens

import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

import app.home.HomeNavHost
import app.navigation.MotionDetectionViewModel

import kotlin.jvm.internal.Lambda

class HomeRouteContentLambda(
    @JvmField val `$navController`: H3.J_2,
    @JvmField val `$homeNavController`: H3.J_2,
    @JvmField val `$viewModel`: MotionDetectionViewModel,
    @JvmField val `$homeScreenModel`: HomeScreenModel
) : Lambda<Unit>(3), (m0.a0_2, B0.o_2, Number) -> Unit {
    override fun invoke(p1: m0.a0_2, p2: B0.o_2, p3: Number) {
        val paddingValues = p1
        val composer = p2
        val num2 = p3.toInt()
        var num = num2
        // When the caller did not say whether the padding changed, the composer is asked: 4 means
        // changed, 2 unchanged.
        if (((num2 and 14) == 0)) {
            num = num or (if ((composer as B0.u_2).g(paddingValues)) 4 else 2)
        }
        // Skipping happens only when the masked flags equal 18 and the composer allows it.
        if ((((num and 91) != 18)) || !(composer as B0.u_2).G()) {
            val modifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.c,
                paddingValues
            )
            // Box layout emitted inline.
            val composerImpl = composer as B0.u_2
            composerImpl.Z(733328855)
            val measurePolicy = m0.p_2.c(O0.b_2.a, false, composerImpl)
            composerImpl.Z(-1323940314)
            val keyHash = composerImpl.P
            val localMap = composerImpl.p()
            val factory = j1.j.b
            val content = h1.b0_2.i(modifier)
            // Node insertion needs the expected applier type; anything else ends in an exception.
            if (composerImpl.a !is B0.e_2) {
                B0.B_2.F()
                throw NullPointerException()
            }
            composerImpl.c0()
            if (composerImpl.O) {
                composerImpl.o(factory)
            } else {
                composerImpl.o0()
            }
            B0.B_2.R(composerImpl, measurePolicy, j1.j.e)
            B0.B_2.R(composerImpl, localMap, j1.j.d)
            val setKeyHash = j1.j.f
            // The key hash is written on insert or when it differs from the stored one.
            if (composerImpl.O || composerImpl.P() != keyHash) {
                com.google.android.gms.internal.clearcut.Z_2.p(keyHash, composerImpl, keyHash, setKeyHash)
            }
            com.google.android.gms.internal.clearcut.Z_2.q(
                0,
                content,
                B0.P0_2(composerImpl),
                composerImpl,
                2058660585
            )
            // An unknown first screen type falls back to the event list route.
            val a = ScreenType.getType(`$homeScreenModel`.firstScreenType)
            HomeNavHost.content(
                `$navController`,
                `$homeNavController`,
                `$viewModel`,
                (a?.route ?: ScreenType.EVENT_LIST_SCREEN.route),
                composerImpl,
                584
            )
            // Closes the groups opened above; it must follow the content.
            com.google.android.gms.internal.clearcut.Z_2.s(composerImpl, false, true, false, false)
            return
        } else {
            (composer as B0.u_2).U()
            return
        }
    }
}
