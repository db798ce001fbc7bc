/*
 * ContentLambda is a three-argument function whose kind field picks one of nine bodies, and
 * primary and secondary are the captured values each body casts to what it needs. Kind 0 puts a
 * typeface span on a Spannable, and kind 3 sizes and places a measured child. Kinds 1, 2, 6 and 7
 * compose content from a view model or data model and return Unit. Kinds 4, 5 and the else branch
 * build values they keep in composer slots and return a modifier. Those three share one pattern: a
 * slot read with P() is reused unless it holds the B0.n_2.a sentinel or a g check reports a
 * change, and only then is it rebuilt and written back with l0.
 */
package app.ui2

import B0.B_2
import B0.i0_2
import B0.j1_2
import B0.o_2
import B0.u_2
import I3.C_2
import L5.P1_2
import O0.q_2
import W8.l_2
import W8.m_2
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import app.bottomsheet.SliderComposables
import app.navigation.QuestionnaireViewModel
import app.navigation.VerificationViewModel
import app.screens.ActionClickLambda
import app.screens.AuxiliaryScreenComposable
import app.screens.DialogDismissAction
import app.screens.QuestionActionHandler
import app.screens.ScreenResetAction
import app.screens.ScreenUpdateLambda
import app.screens.SharedCallbacks
import app.textfield.ImageComponent
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.VideoPlayerModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel
import animation.y
import h0.d_2
import h0.n0_2
import h1.J_2
import h1.M_2
import i0.c0_2
import i0.f0_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import r1.s_2
import app.ui.selection.C0_2
import w0.H_2
import w0.I_2
import ui.font.v_2
import ui.font.w_2
import ui.font.z_2

/**
 * Three-argument lambda shared by several call sites; [kind] selects the body that runs.
 */
class ContentLambda(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Lambda<Any?>(3), l_2 {

    /**
     * Invokes the lambda function with three arguments.
     *
     * @param p1 the first input
     * @param p2 the second input
     * @param p3 the third input
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every branch casts its arguments without checks, so a primary, secondary or p value that
        // does not match the kind throws ClassCastException. Any kind outside 0 to 7, negative
        // values included, runs the else branch.
        return when (kind) {
            0 -> {
                val spanStyle = p1 as s_2
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()

                val fontFamily = spanStyle.f
                // A null c falls back to z_2.g for the weight, while a missing d or e gives 0 or 1
                // to v_2 or w_2.
                val fontWeight = spanStyle.c ?: z_2.g
                val fontStyle = v_2(spanStyle.d?.a ?: 0)
                val fontSynthesis = w_2(spanStyle.e?.a ?: 1)

                // secondary turns the four font values into a Typeface. SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps text typed later at either edge of start..end outside the span.
                val typeface = (secondary as m_2).invoke(
                    fontFamily,
                    fontWeight,
                    fontStyle,
                    fontSynthesis
                ) as Typeface
                (primary as Spannable).setSpan(u1.b_2(1, typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                Unit
            }

            1 -> {
                // p1 and p3 are only type-checked here, and the number in p3 is dropped.
                p1 as y
                val composer = p2 as o_2
                (p3 as Number).toInt()
                val vm = primary as QuestionnaireViewModel

                // A null auxiliary screen composes nothing, and the body still returns Unit.
                val screen = vm.auxiliaryScreen.value as AuxiliaryScreenModel?
                if (screen != null) {
                    // Both callbacks wrap the same vm and differ only in the int passed, 0 or 1.
                    val screenCallback = ScreenUpdateLambda(vm, 0)
                    val resetAction = ScreenResetAction(vm, 1)
                    val context = secondary as Context
                    AuxiliaryScreenComposable.showAuxiliaryScreen(
                        8,
                        0,
                        composer,
                        screen,
                        resetAction,
                        QuestionActionHandler(vm, context, 8),
                        screenCallback
                    )
                }
                Unit
            }

            // Like kind 1 but for VerificationViewModel, passing 56 and the shared screenModelCallback.
            2 -> {
                p1 as y
                val composer = p2 as o_2
                (p3 as Number).toInt()
                val vm = primary as VerificationViewModel

                val screen = vm.auxiliaryScreen.value as AuxiliaryScreenModel?
                if (screen != null) {
                    val dismissAction = DialogDismissAction(vm, 1)
                    val context = secondary as Context
                    AuxiliaryScreenComposable.showAuxiliaryScreen(
                        56,
                        0,
                        composer,
                        screen,
                        dismissAction,
                        ActionClickLambda(vm, context, 1),
                        SharedCallbacks.screenModelCallback
                    )
                }
                Unit
            }

            3 -> {
                val measureScope = p1 as M_2
                // The a field of the p3 object goes to x, and the a and b of the resulting
                // placeable supply the size.
                val placeable = (p2 as J_2).x((p3 as D1.a_2).a)

                // Packed width/height; zero while looking ahead and the predicate rejects the current state.
                val size: Long
                // The primary predicate is consulted, with the current value held by the n0_2
                // secondary, only when Z() is true.
                if (measureScope.Z()) {
                    val current = (secondary as n0_2).c.value
                    if (!(primary as Function1<Any?, Boolean>).invoke(current)) {
                        size = 0L
                    } else {
                        size = P1_2.a(placeable.a, placeable.b)
                    }
                } else {
                    size = P1_2.a(placeable.a, placeable.b)
                }

                // The high 32 bits give the width and the low 32 the height, so 0x0000006400000032
                // splits into 100 by 50 and size 0 into 0 by 0. The result of t0 is this branch's
                // return value.
                M_2.t0(
                    measureScope,
                    (size shr 32).toInt(),
                    (size and 0xffffffffL).toInt(),
                    H1.m_2(placeable, 2)
                )
            }

            4 -> {
                p1 as q_2
                val composer = p2 as o_2
                (p3 as Number).toInt()
                val composerImpl = composer as u_2
                // This branch makes two Z calls and two t(false) calls, each Z matched by a later
                // t.
                composerImpl.Z(-353972293)

                val indication = primary as c0_2?
                val instance = (indication ?: i0.F_2.c).a(secondary as l0.n_2, composerImpl)

                composerImpl.Z(1157296644)
                val changed = composerImpl.g(instance)
                var remembered = composerImpl.P()
                // The stored f0_2 is reused on later calls until g reports that instance changed.
                if (changed || remembered === B0.n_2.a) {
                    remembered = f0_2(instance)
                    composerImpl.l0(remembered)
                }
                composerImpl.t(false)
                val modifier = remembered as f0_2
                composerImpl.t(false)
                modifier
            }

            5 -> {
                p1 as q_2
                val composer = p2 as o_2
                (p3 as Number).toInt()
                val composerImpl = composer as u_2
                composerImpl.Z(-102778667)
                composerImpl.Z(773894976)
                composerImpl.Z(-492369756)

                var scopeSlot = composerImpl.P()
                val empty = B0.n_2.a
                // The coroutine scope is built once from EmptyCoroutineContext and kept in its
                // slot, so every later call reuses that scope.
                if (scopeSlot === empty) {
                    val scopeHolder = B0.F_2(B_2.z(EmptyCoroutineContext, composerImpl))
                    composerImpl.l0(scopeHolder)
                    scopeSlot = scopeHolder
                }
                composerImpl.t(false)
                val coroutineScope = (scopeSlot as B0.F_2).a

                var stateSlot = k9.q_2.h(composerImpl, false, -492369756)
                if (stateSlot === empty) {
                    // The state slot starts as B_2.K(null) and is never rebuilt afterwards.
                    stateSlot = B_2.K(null)
                    composerImpl.l0(stateSlot)
                }
                composerImpl.t(false)
                val state = stateSlot as i0_2

                val updatedCallback = B_2.P(primary as Function1<*, *>, composerImpl)

                composerImpl.Z(-585649902)
                val stateChanged = composerImpl.g(state)
                val interactionSource = secondary as l0.n_2
                // The `or` operator evaluates both sides, so g runs for interactionSource even
                // when state already changed.
                val changed = stateChanged or composerImpl.g(interactionSource)
                var effectSlot = composerImpl.P()
                if (changed || effectSlot === empty) {
                    effectSlot = g0.e_2(26, state, interactionSource)
                    composerImpl.l0(effectSlot)
                }
                val effect = effectSlot as Function1<*, *>
                composerImpl.t(false)
                B_2.e(interactionSource, effect, composerImpl)

                // The modifier joins O0.n_2.a and the interaction source with a C0_2 that holds
                // the scope, state, source and latest primary callback.
                val modifier = e1.F_2.a(
                    O0.n_2.a,
                    interactionSource,
                    C0_2(coroutineScope, state, interactionSource, updatedCallback, null)
                )
                composerImpl.t(false)
                modifier
            }

            6 -> {
                p1 as y
                val composer = p2 as o_2
                (p3 as Number).toInt()

                val label = (primary as SliderModel).label
                // A null label composes nothing, and secondary goes through as nullable text.
                if (label != null) {
                    SliderComposables.sliderLabel(label, secondary as String?, composer, 8)
                }
                Unit
            }

            7 -> {
                p1 as y
                val composer = p2 as o_2
                (p3 as Number).toInt()

                val image = (primary as VideoPlayerModel).image
                if (image != null) {
                    val url = image.url
                    ImageComponent.renderImage(
                        if (url.isNullOrEmpty()) {
                            image.copy(
                                System.currentTimeMillis().toString(),
                                if ((secondary as String?) == "kyc_video.mp4") "kyc_thumbnail.png" else "thumbnail.png"
                            )
                        } else {
                            image
                        },
                        composer,
                        8
                    )
                }
                Unit
            }

            else -> {
                p1 as q_2
                val composer = p2 as o_2
                (p3 as Number).toInt()
                val composerImpl = composer as u_2
                // This branch makes five Z calls and five t(false) calls, each Z matched by a
                // later t.
                composerImpl.Z(759876635)
                composerImpl.Z(-1589795249)
                composerImpl.Z(-492369756)

                var targetSlot = composerImpl.P()
                val empty = B0.n_2.a
                if (targetSlot === empty) {
                    // primary is handed to B_2.C only on the first run, so a different primary on
                    // later calls does not replace the stored j1_2.
                    targetSlot = B_2.C(primary as Function0<*>)
                    composerImpl.l0(targetSlot)
                }
                composerImpl.t(false)
                val target = targetSlot as j1_2

                composerImpl.Z(-492369756)
                var animatableSlot = composerImpl.P()
                if (animatableSlot === empty) {
                    // By import, d_2 here is h0.d_2, not A2.d_2. It starts from the a value of the
                    // target's current T0.c_2, with I_2.c as threshold and I_2.b as converter.
                    val initial = T0.c_2((target.value as T0.c_2).a)
                    val threshold = T0.c_2(I_2.c)
                    val converter = I_2.b
                    animatableSlot = d_2(initial, converter, threshold, 8)
                    composerImpl.l0(animatableSlot)
                }
                composerImpl.t(false)
                val animatable = animatableSlot as d_2

                // B_2.f is keyed on Unit and gets an H_2 built over target and animatable.
                B_2.f(composerImpl, Unit, H_2(target, animatable, null))
                val animationState = animatable.c
                composerImpl.t(false)

                composerImpl.Z(1714568984)
                val changed = composerImpl.g(animationState)
                var providerSlot = composerImpl.P()
                // The C_2 provider is rebuilt only when animatable.c changes, as reported by g.
                if (changed || providerSlot === empty) {
                    providerSlot = C_2(animationState, 5)
                    composerImpl.l0(providerSlot)
                }
                val positionProvider = providerSlot as Function0<*>
                composerImpl.t(false)

                // secondary maps the provider to the q_2 modifier returned by this branch.
                val modifier = (secondary as Function1<Any?, Any?>).invoke(positionProvider) as q_2
                composerImpl.t(false)
                modifier
            }
        }
    }
}
