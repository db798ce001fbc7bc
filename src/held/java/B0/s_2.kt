/*
 * Packs twenty-two zero-argument actions into one function object: the constructor stores a case
 * number and three untyped slots, and invoke picks a branch by that number and casts the slots to
 * the types that branch needs. Ten branches forward an app-store review prompt's positive action
 * to a screen handler. The rest cover layout bookkeeping, listener removal, certificate list
 * conversion, a toggle, a rectangle offset, a coroutine launch and an icon click. Slots that do
 * not match the chosen case's casts throw ClassCastException only when invoke runs.
 */
package B0

import L5.b2_2
import M5.q2_2
import android.content.Context
import android.view.View
import app.navigation.VideoKycViewModel
import app.navigation.PositiveActionHandler
import app.navigation.PositiveActionViewModel
import app.navigation.ReviewActionHandler
import app.navigation.ReviewActionViewModel
import app.navigation.ReviewPromptHandler
import app.navigation.ReviewPromptViewModel
import app.navigation.ScreenViewModel2
import app.navigation.VerificationViewModel
import app.navigation.RapidFireViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.hexToUnicodeChar
import java.security.cert.Certificate
import java.security.cert.X509Certificate

class s_2(
    receiver: Any?,
    captured: Any?,
    extra: Any?,
    caseIndex: Int,
) : () -> Any? {

    /**
     * Selects the branch in invoke: 0 through 20 have their own cases, and every other value,
     * negatives included, falls to the icon-click branch.
     */
    @JvmField
    val a: Int = caseIndex

    /**
     * b, c and d have no fixed meaning; each case casts them to its own types, so the same slot is
     * a ClickActionModel in one case and an s9.l_2 in another.
     */
    @JvmField
    val b: Any? = receiver

    @JvmField
    val c: Any? = captured

    @JvmField
    val d: Any? = extra

    /**
     * Fixes the case to 0; the fourth argument is accepted but not stored.
     */
    constructor(
        receiver: u_2,
        captured: C0.a_2,
        extra: Q0_2,
        unused: h0_2
    ) : this(receiver, captured, extra, 0)

    override fun invoke(): Any? {
        return when (a) {
            0 -> {
                val m = this.b as u_2
                val holder = m.L
                val newA = this.c as C0.a_2
                val newF = this.d as Q0_2
                val previousB = holder.b
                // Always fails; the swapped-in state is restored on the way out.
                try {
                    holder.b = newA
                    val previousF = m.F
                    val previousN = m.n
                    val previousU = m.u
                    // n and u are cleared here and put back in the same finally that restores F,
                    // so each nested try undoes only what it changed, innermost first.
                    m.n = null
                    m.u = null
                    try {
                        m.F = newF
                        val previousE = holder.e
                        try {
                            holder.e = false
                            throw NullPointerException()
                        } finally {
                            holder.e = previousE
                        }
                    } finally {
                        m.F = previousF
                        m.n = previousN
                        m.u = previousU
                    }
                } finally {
                    holder.b = previousB
                }
            }
            1 -> W7.D_2(
                (this.b as W7.C_2).d,
                this.c as Function2<Any?, Any?, Any?>,
                this.d,
            )
            2 -> {
                val m = this.b as j1.O_2
                val delegate = m.D0
                // i is left at 0 for the second loop below; the first loop counts with i1 instead.
                var i = 0
                delegate.j = 0
                val children = delegate.a.u()
                val childCount = children.c
                if (childCount > 0) {
                    val content = children.a
                    var i1 = 0
                    do {
                        // Before the pass, each child copies h into g and sets h to Int.MAX_VALUE
                        // as an unset marker, and InLayoutBlock usage is reset to NotUsed.
                        val child = (content[i1] as androidx.compose.ui.node.a_2).G0.p!!
                        child.g = child.h
                        child.h = Int.MAX_VALUE
                        if (child.i == j1.G_2.InLayoutBlock) {
                            child.i = j1.G_2.NotUsed
                        }
                    } while (++i1 < childCount)
                }
                // The pass runs between K with f_2.d here and K with f_2.e at the end.
                m.K(j1.f_2.d)
                val w = m.g().Q0
                val rootSet = this.d as j1.T_2
                // While Q0 is present, every root-set node has its L0 flag g set to w.g for the
                // duration of x0().b(); the flag is cleared to false afterwards only if Q0 is
                // still present then.
                if (w != null) {
                    val g2 = w.g
                    for (m0 in rootSet.a.m()) {
                        (m0 as androidx.compose.ui.node.a_2).F0.c.L0()?.g = g2
                    }
                }
                (this.c as j1.W_2).x0().b()
                if (m.g().Q0 != null) {
                    for (m0 in rootSet.a.m()) {
                        (m0 as androidx.compose.ui.node.a_2).F0.c.L0()?.g = false
                    }
                }
                // The children are read again after the pass, so the count and entries are as they
                // stand then.
                val updatedChildren = m.D0.a.u()
                val updatedCount = updatedChildren.c
                if (updatedCount > 0) {
                    val content = updatedChildren.a
                    do {
                        val child = (content[i] as androidx.compose.ui.node.a_2).G0.p!!
                        val g = child.g
                        val h2 = child.h
                        // r0 runs only for a child whose h was not set again during the pass but
                        // had a value before. With g=3 and h=MAX_VALUE it runs; if h was
                        // reassigned to 5 it is skipped; a child that started with h=MAX_VALUE has
                        // g equal to h and is skipped too.
                        if (g != h2 && h2 == Int.MAX_VALUE) {
                            child.r0()
                        }
                    } while (++i < updatedCount)
                }
                m.K(j1.f_2.e)
                Unit
            }
            3 -> {
                // Detaches in two steps: the attach-state listener from the view, then the pooling
                // listener from the collection held by L5.t_2.c(view).
                val view: View = this.b as k1.a_2
                view.removeOnAttachStateChangeListener(this.c as k1.y)
                val poolingListener = this.d as k1.Q0_2
                val holder = L5.t_2.c(view)
                holder.a.remove(poolingListener)
                Unit
            }
            4 -> {
                val m = this.b as j1_2
                val h = m.value as n0.f_2
                val m2 = this.c as n0.z_2
                val g = m2.c
                val u = g.e as o0.y
                val v = u.value as IntRange
                // The IntRange is the value inside m2.c.e; D0.a_2 combines it with h, and the
                // result goes to n0.l_2 together with the extra slot.
                val l = D0.a_2(v, h)
                n0.l_2(m2, h, this.d as n0.b_2, l)
            }
            5 -> {
                val c = this.b as ClickActionModel
                val t = this.c as ReviewPromptViewModel
                val t2 = this.d as Context
                // Cases 5 to 14 share one rule: nothing happens unless the click action has an
                // appStoreReview with a positiveAction. Cases holding a ClickActionModel directly
                // pass the raw action with the context first; cases holding a Pair use only its
                // first element, wrap the action with action(positiveAction, null) and pass the
                // context second.
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        t.handleClickAction(t2, positiveAction)
                    }
                }
                Unit
            }
            6 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as ReviewPromptHandler
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            7 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as ReviewActionHandler
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            8 -> {
                val c = this.b as ClickActionModel
                val t = this.c as ReviewActionViewModel
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        t.handleClickAction(t2, positiveAction)
                    }
                }
                Unit
            }
            9 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as PositiveActionHandler
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            10 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as PositiveActionViewModel
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            11 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as ScreenViewModel2
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            12 -> {
                val c = this.b as ClickActionModel
                val t = this.c as RapidFireViewModel
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        t.handleClickAction(t2, positiveAction)
                    }
                }
                Unit
            }
            13 -> {
                val p = this.b as Pair<*, *>
                val c = p.first as ClickActionModel
                val t = this.c as VerificationViewModel
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        val cac = action(positiveAction, null)
                        t.handleClickAction(cac, t2)
                    }
                }
                Unit
            }
            14 -> {
                val c = this.b as ClickActionModel
                val t = this.c as VideoKycViewModel
                val t2 = this.d as Context
                val ast = c.appStoreReview
                if (ast != null) {
                    val positiveAction = ast.positiveAction
                    if (positiveAction != null) {
                        t.handleClickAction(t2, positiveAction)
                    }
                }
                Unit
            }
            15 -> {
                val m1 = this.b as j1_2
                val m2 = this.c as j1_2
                val t = this.d as Function0<*>
                // t is invoked only when this action runs, so its current value is used; a result
                // that is not a Number throws ClassCastException.
                q0.p_2(
                    m1.value as W8.m_2,
                    m2.value as Function1<Any?, Any?>,
                    (t.invoke() as Number).toInt(),
                )
            }
            16 -> {
                val m2 = this.c as h1.u_2
                val t = this.d as Function0<Any?>
                val m = this.b as r0.m_2
                // When K0 gives no rectangle, the case returns null without touching the node.
                val rect = r0.m_2.K0(m, m2, t)
                if (rect != null) {
                    val node = m.y as j0.q_2
                    // When D1.k_2.a reports D0 equal to 0L, it throws with this message instead of
                    // computing an offset.
                    if (D1.k_2.a(node.D0, 0L)) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.".toString())
                    }
                    val u = node.N0(rect, node.D0)
                    // The rectangle is moved by the negated components of u: if T0.c_2.d and
                    // T0.c_2.e give 10 and 20, it shifts by -10 and -20, and the result of f is
                    // returned.
                    rect.f(q2_2.a(-T0.c_2.d(u), -T0.c_2.e(u)))
                } else {
                    null
                }
            }
            17 -> {
                val p = this.b as s9.l_2
                val cleaner: b2_2? = p.b
                var certificates = this.c as List<Certificate>
                // The cleaner is optional; with none, or when it returns null, the original list
                // is used as is.
                if (cleaner != null) {
                    val cleaned = cleaner.b(this.d as String, certificates)
                    if (cleaned != null) {
                        certificates = cleaned
                    }
                }
                val result = ArrayList<X509Certificate>(K8.C_2.l(certificates, 10))
                // Each certificate is cast to X509Certificate in list order, so any other kind of
                // certificate throws ClassCastException.
                for (certificate in certificates) {
                    result.add(certificate as X509Certificate)
                }
                result
            }
            18 -> {
                val m = this.c as i0_2
                // Does nothing while m holds true. Otherwise state gets the negation of
                // M5.K_2.b(state), and the stored value is read back and passed to b1. If K_2.b
                // gives true, state becomes false and b1 receives false.
                if (!(m.value as Boolean)) {
                    val state = this.d as i0_2
                    state.value = !M5.K_2.b(state)
                    val b1 = this.b as Function1<Any?, Any?>
                    val newValue = state.value as Boolean
                    b1.invoke(newValue)
                }
                Unit
            }
            19 -> {
                val p = this.b as s9.l_2
                val chain = this.c as s9.u_2
                val t = this.d as s9.a_2
                // Throws NullPointerException when p has no b; otherwise b gets the host name from
                // t.i.d and the value of chain.a(), and its result is returned.
                val t2 = p.b!!
                val a = chain.a()
                val host = t.i
                val name = host.d
                t2.b(name, a)
            }
            20 -> {
                val m = this.b as y0.d1_2
                // The predicate in m.c.d is asked about Expanded, and only on true is h0 launched
                // through K_2.r on the scope in c; the case returns true either way.
                if ((m.c.d as Function1<Any?, Any?>).invoke(y0.e1_2.Expanded) as Boolean) {
                    val h0 = y0.h0_2(this.d as y0.d1_2, null)
                    coroutines.K_2.r(this.c as coroutines.G_2, null, null, h0, 3)
                }
                true
            }
            else -> {
                // The click action carries the icon's id and its code converted by
                // hexToUnicodeChar; the callback receives it before c.a(0) runs.
                val icon = this.b as IconModel
                val clickAction = action(
                    icon.clickAction,
                    createMap(
                        id = icon.id,
                        value = hexToUnicodeChar(icon.code),
                    ),
                )
                val cb = this.d as Function1<Any?, Any?>
                cb.invoke(clickAction)
                (this.c as a1.a_2).a(0)
                Unit
            }
        }
    }
}
