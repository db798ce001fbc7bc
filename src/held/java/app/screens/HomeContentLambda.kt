package app.screens

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.android.gms.maps.model.LatLng
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.screens.HomeScreenModel
import com.renvobex.juleo.models.dataModels.types.ActionType

import app.navigation.ClickActionViewModel2
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel8
import app.bottomsheet.ScreenComposables

import kotlin.jvm.internal.Lambda

class HomeContentLambda(
    @JvmField val `$this`: Any?,
    @JvmField val `$context`: Any?,
    @JvmField val `$onButtonClicked`: Any?,
    @JvmField val index: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Index picks which of several unrelated bodies runs, and each body casts the three captured
     * fields to its own types, so a field only has meaning for the index it was built with.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (index) {
        0 -> {
            val composer = p1 as B0.o_2
            // The composition is skipped only when the changed-flags masked with 0xB equal 2 and
            // the composer reports it may skip; otherwise the body is emitted.
            if ((((p2 as Number).toInt() and 0xB) != 2 || !(composer as B0.u_2).G())) {
                val model = (`$this` as HomeScreenModel).bottomBar
                // With no bottom bar in the model nothing is emitted, yet the branch still counts
                // as composed.
                if (model != null) {
                    ScreenComposables.bottomBar(
                        `$context` as H3.J_2,
                        model,
                        `$onButtonClicked` as MotionDetectionViewModel,
                        composer,
                        584
                    )
                }
            } else {
                (composer as B0.u_2).U()
            }
            Unit
        }

        1 -> {
            // Both arguments may be null; a null result means no outcome, and the loading flag is
            // still cleared below.
            val result = p1 as Result<*>?
            val list = p2 as List<*>?
            val viewModel = `$this` as ScreenViewModel8
            if (result != null) {
                val context = `$context` as Context
                // On failure the user sees a short toast, the error is logged under the captured
                // tag and the page is asked to refresh; the list is ignored.
                if (result.isFailure) {
                    Toast.makeText(context, "Something went wrong", 0).show()
                    Log.e(
                        `$onButtonClicked` as String,
                        "video recording error: " + result.exceptionOrNull()
                    )
                    viewModel.performClickAction(
                        context,
                        ClickActionModel(type = ActionType.REFRESH_PAGE.type)
                    )
                } else if (!list.isNullOrEmpty()) {
                    viewModel.loadQuestions(context, list)
                }
            }
            // Runs on every path so the loading indicator never stays on after a callback.
            viewModel.loading.value = false
            Unit
        }

        2 -> {
            // Same outcome handling as index 1, but routed to a different view model and clearing
            // its own loading flag.
            val result = p1 as Result<*>?
            val list = p2 as List<*>?
            val viewModel = `$this` as ClickActionViewModel2
            if (result != null) {
                val context = `$context` as Context
                if (result.isFailure) {
                    Toast.makeText(context, "Something went wrong", 0).show()
                    Log.e(
                        `$onButtonClicked` as String,
                        "video recording error: " + result.exceptionOrNull()
                    )
                    viewModel.handleClickAction(
                        context,
                        ClickActionModel(type = ActionType.REFRESH_PAGE.type)
                    )
                } else if (!list.isNullOrEmpty()) {
                    viewModel.clearVideoFiles(context, list)
                }
            }
            // Cleared whatever the outcome, as in index 1.
            viewModel.videoKycLoading.value = false
            Unit
        }

        3 -> {
            val composer = p1 as B0.o_2
            if ((((p2 as Number).toInt() and 0xB) != 2 || !(composer as B0.u_2).G())) {
                val latLng = `$this` as LatLng?
                if (latLng != null) {
                    val markerState = W7.s0_2(latLng)
                    val mapModel = `$context` as MapModel
                    val markerTitle = mapModel.markerTitle
                    M5.Q2_2.b(
                        null,
                        markerState,
                        0f,
                        0L,
                        false,
                        false,
                        null,
                        0L,
                        0f,
                        mapModel.markerSubtitle,
                        null,
                        markerTitle,
                        false,
                        0f,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        259581
                    )
                }
                (`$onButtonClicked` as B0.i0_2).value as LatLng?
            } else {
                (composer as B0.u_2).U()
            }
            Unit
        }

        4 -> {
            val composer = p1 as B0.o_2
            if ((((p2 as Number).toInt() and 0xB) != 2 || !(composer as B0.u_2).G())) {
                // Captured slots hold a scope, a second argument and the content, in that order.
                val content = `$onButtonClicked` as Function2<*, *, *>
                k1.m0_2.a(
                    `$this` as k1.u_2,
                    `$context` as k1.e0_2,
                    content,
                    composer,
                    72
                )
            } else {
                (composer as B0.u_2).U()
            }
            Unit
        }

        5 -> {
            val density = p1 as D1.b_2
            val constraints = (p2 as D1.a_2).a
            // An unbounded width cannot be split into columns, so it fails before any measurement.
            if (D1.a_2.h(constraints) == Integer.MAX_VALUE) {
                throw IllegalArgumentException("LazyVerticalStaggeredGrid's width should be bound by parent.".toString())
            }
            // Layout direction is fixed to left-to-right for both padding and placement.
            val layoutDirection = D1.l_2.Ltr
            val paddingValues = `$this` as m0.a0_2
            val startPadding = androidx.compose.foundation.layout.a_2.d(paddingValues, layoutDirection)
            val horizontalPadding =
                androidx.compose.foundation.layout.a_2.c(paddingValues, layoutDirection) + startPadding
            // Width here is what remains after start and end padding, in pixels.
            val width = D1.a_2.h(constraints) - density.m0(horizontalPadding)
            val arrangement = `$onButtonClicked` as m0.e_2
            val spacing = density.m0(arrangement.a())
            // Two columns share the width left after padding and spacing; the first ones get the remainder.
            val available = width - spacing
            // Example: 101 px left after spacing gives slots of 50, remainder 1, so sizes 51 and
            // 50.
            val slotSize = available / 2
            val remainder = available % 2
            val size = IntArray(2)
            for (i in 0..1) {
                size[i] = (if (i < remainder) 1 else 0) + slotSize
            }
            val outPositions = IntArray(2)
            arrangement.b(
                density,
                width,
                size,
                D1.l_2.Ltr,
                outPositions
            )
            // Positions and sizes for the two columns are returned together.
            p0.y(outPositions, size)
        }

        else -> {
            val composer = p1 as B0.o_2
            // Here the skip check masks with 3 rather than 0xB.
            if ((((p2 as Number).toInt() and 3) != 2 || !(composer as B0.u_2).G())) {
                val verticalPadding = y0.U_2.b
                val modifier = d7.b_2.b(
                    androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.layout.a_2.l(
                            `$this` as O0.q_2,
                            0f,
                            verticalPadding,
                            1
                        ),
                        m0.Q_2.Max
                    ),
                    `$context` as i0.G0_2
                )
                // Column layout emitted inline.
                val composerImpl = composer as B0.u_2
                composerImpl.Z(-483455358)
                val measurePolicy = m0.v_2.a(m0.j.c, O0.b_2.v, composerImpl)
                composerImpl.Z(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val factory = j1.j.b
                val content = h1.b0_2.i(modifier)
                // The node can only be inserted when the applier has the expected type; any other
                // applier ends in an exception.
                if (composerImpl.a !is B0.e_2) {
                    B0.B_2.F()
                    throw NullPointerException()
                }
                composerImpl.c0()
                // While inserting, a new node is created from the factory; otherwise the existing
                // node is reused.
                if (composerImpl.O) {
                    composerImpl.o(factory)
                } else {
                    composerImpl.o0()
                }
                B0.B_2.R(composerImpl, measurePolicy, j1.j.e)
                B0.B_2.R(composerImpl, localMap, j1.j.d)
                val setKeyHash = j1.j.f
                // The composite key hash is only rewritten on insert or when it has changed.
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
                val columnScope = m0.w_2.a
                (`$onButtonClicked` as Function3<Any?, Any?, Any?, Any?>).invoke(columnScope, composerImpl, 6)
                com.google.android.gms.internal.clearcut.Z_2.s(composerImpl, false, true, false, false)
            } else {
                (composer as B0.u_2).U()
            }
            Unit
        }
    }
}
