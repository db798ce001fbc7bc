/*
 * Wraps one of several single-argument actions in a function object, choosing the action by the
 * integer kind fixed at construction. The two secondary constructors fix kind to 1 or 2, so kind 0
 * and the fallback branch can only be reached through the primary constructor. Each branch casts
 * owner, extra and the argument to the types it needs, so a kind built with mismatched values
 * fails with a ClassCastException only when invoked.
 */
@file:Suppress("UNCHECKED_CAST")

package app.screens

import android.content.Context
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import app.navigation.LoginViewModel
import kotlin.jvm.internal.Lambda

class ClickActionLambda4(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val extra: Any?,
    @JvmField val flag: Boolean,
) : Lambda<Any?>(1), (Any?) -> Any? {

    constructor(entry: H3.m_2?, list: List<*>?, flag: Boolean) : this(1, entry, list, flag)

    constructor(velocityTracker: f1.e_2?, channel: h9.e_2<*>?, flag: Boolean) :
        this(2, velocityTracker, channel, flag)

    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            v as Pair<*, *>
            // Kind 0 forwards the click only when flag is true, and uses only the pair's first
            // element; with flag false the call returns Unit with no effect.
            if (flag) {
                (owner as LoginViewModel).handleClick(
                    context = extra as Context,
                    click = v.first as ClickActionModel,
                )

            }
            Unit
        }

        1 -> {
            v as B0.P_2
            val entry = owner as H3.m_2
            // The observer is built from the same entry, list and flag, then handed to entry.h.
            // The returned result holds those same two instances.
            val observer = I3.m_2(
                entry,
                extra as List<*>,
                flag,
            )
            entry.h.a(observer)

            DisposableResult(1, entry, observer)
        }

        2 -> {
            v as e1.v_2
            f1.f_2.a(owner as f1.e_2, v)

            if (!e1.t_2.c(v)) {
                var delta = e1.t_2.h(v, false)
                v.a()
                // Only when flag is set is delta rewritten through a call with -1f before it is
                // sent; otherwise the computed delta is sent as is.
                if (flag) delta = T0.c_2.h(-1f, delta)
                (extra as h9.u_2<Any?>).q(j0.z_2(delta))
            }
            Unit
        }

        else -> {
            // Any kind other than 0, 1 or 2 lands here and returns this call's result; extra must
            // be an (Int) -> Int.
            y0.d1_2(
                flag,
                owner as D1.b_2,
                v as y0.e1_2,
                extra as (Int) -> Int,
                false,
            )

        }
    }
}
