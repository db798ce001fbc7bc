/*
 * Runs one of 29 numbered bodies, or a final fallback, chosen by kind on each invoke, casting
 * first, second and the argument to the types that body expects. Each cast uses as, so a kind
 * paired with values of other types throws ClassCastException only when invoked. Most bodies act
 * in place on captured objects, such as removing callbacks, adding to lists or registering
 * listeners, and return Unit or the result of A8.A_2. Others compute a value, such as an animation
 * spec, an adjusted position or a key-handled flag. Only kinds 15 and 27 take a lock.
 */
package animation

import android.content.Context
import android.view.Choreographer
import android.view.View
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import kotlin.jvm.internal.Lambda

/**
 * Several one-argument lambdas merged into one class: [kind] selects the body,
 * [first] and [second] hold the captured values.
 */
class DispatchLambda(val kind: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    // Kind 4 with the default converter.
    constructor(function: Function2<*, *, *>) : this(4, function, h0.r0_2.a)

    /**
     * Any kind not matched below, including negative values and values above 28, runs the final
     * else body.
     */
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            val zIndex = (second as animation.D_2).c.e()
            h1.U_2.c(first as h1.V_2, 0, 0, zIndex)
            Unit
        }
        1 -> {
            val states = v as h0.g0_2
            val measure = first as g0.r_2
            // A missing state for either key leaves that size at 0L, so an absent entry in
            // measure.e is treated as size zero.
            val initialState = measure.e[states.a()] as B0.j1_2?
            var targetSize = 0L
            val initialSize = if (initialState != null) (initialState.value as D1.k_2).a else 0L
            val targetState = measure.e[states.c()] as B0.j1_2?
            if (targetState != null) {
                targetSize = (targetState.value as D1.k_2).a
            }
            val specFactory = (second as g0.p_2).b.value as g0.c0_2?
            var spec: h0.B_2? = null
            // If second holds no factory, or the factory returns null, the spec falls back to
            // h0.e_2.n(0.0f, 7, null).
            if (specFactory != null) {
                val initial = D1.k_2(initialSize)
                val target = D1.k_2(targetSize)
                spec = specFactory.b.invoke(initial, target) as h0.B_2?
            }
            spec ?: h0.e_2.n(0.0f, 7, null)
        }
        2 -> {
            (first as g9.d_2).b.removeCallbacks(second as Runnable)
            Unit
        }
        3 -> {
            val state = first as h0.K_2
            val items = state.a
            val item = second as h0.G_2
            items.c(item)
            state.b.value = true
            A8.A_2(4, state, item)
        }
        4 -> {
            // segment.f goes through the captured converter, which the secondary constructor sets
            // to h0.r0_2.a. The result is passed with segment.e.value to the two-argument function
            // in first.
            val segment = v as h0.k_2
            val value = segment.e.value
            val converted = (second as h0.q0_2).b.invoke(segment.f)
            (first as Function2<Any?, Any?, Any?>).invoke(value, converted)
            Unit
        }
        5 -> {
            val owner = first as h0.n0_2
            val children = owner.i
            val child = second as h0.n0_2
            children.add(child)
            A8.A_2(5, owner, child)
        }
        6 -> {
            A8.A_2(6, first as h0.n0_2, second as h0.f0_2)
        }
        7 -> {
            val owner = first as h0.n0_2
            val animations = owner.h
            val animation = second as h0.i0_2
            animations.add(animation)
            A8.A_2(7, owner, animation)
        }
        8 -> {
            val scope = v as j1.K_2
            scope.a()
            W0.d_2.l0(scope, (first as U0.A_2).e, second as U0.F_2, 0.0f, null, 60)
            Unit
        }
        9 -> {
            val scope = v as j1.K_2
            scope.a()
            W0.d_2.l0(scope, first as U0.D_2, second as U0.F_2, 0.0f, null, 60)
            Unit
        }
        10 -> {
            ((first as i5.i_2).b as D0.h_2).o(second as j0.m_2)
            Unit
        }
        11 -> {
            val position = (v as T0.c_2).a
            val state = first as j0.M0_2
            // When state.d is set, the same T0.c_2.h(-1.0f, ...) step is applied before state.a
            // and again to its result. The caller therefore gets the result back in its own
            // direction.
            val adjusted = if (state.d) T0.c_2.h(-1.0f, position) else position
            val consumed = state.a(second as j0.t0_2, adjusted, 2)
            val result = if (state.d) T0.c_2.h(-1.0f, consumed) else consumed
            T0.c_2(result)
        }
        12 -> {
            val state = first as j0.q1_2
            // The accumulated state.e is cleared before the callback runs. Each amount is handed
            // over once, and a nested call made from inside the callback reads 0.0f.
            val delta = state.e
            state.e = 0.0f
            (second as Function1<Float, Any?>).invoke(delta)
            Unit
        }
        13 -> {
            try {
                // Any exception from the casts or from e is printed and swallowed, and the body
                // still returns Unit.
                val client = first as P5.a_2
                val callback = second as j8.c_2
                (client as I5.d_2).e(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Unit
        }
        14 -> {
            val context = first as Context
            val applicationContext = context.applicationContext
            val callbacks = second as k1.X_2
            applicationContext.registerComponentCallbacks(callbacks)
            A8.A_2(8, context, callbacks)
        }
        15 -> {
            val clock = first as k1.c0_2
            val callback = second as Choreographer.FrameCallback
            // Removal from clock.f happens while holding the monitor of clock.d.
            synchronized(clock.d) { clock.f.remove(callback) }
            Unit
        }
        16 -> {
            (first as k1.d0_2).a.removeFrameCallback(second as Choreographer.FrameCallback)
            Unit
        }
        17 -> {
            val owner = v as k1.n_2
            val composition = first as k1.m1_2
            // Nothing happens once composition.c is set. Otherwise the content is stored first, so
            // both branches below work with the newest content.
            if (!composition.c) {
                val lifecycle = owner.a.lifecycle
                val content = second as Function2<Any?, Any?, Any?>
                composition.e = content
                // On the first call the lifecycle is stored and given the composition through a.
                // Later calls re-run the content only when the lifecycle state is at least
                // CREATED, wrapping it in k1.l1_2 and J0.b_2 before passing it to composition.b.d.
                if (composition.d == null) {
                    composition.d = lifecycle
                    lifecycle.a(composition)
                } else if (lifecycle.b().isAtLeast(androidx.lifecycle.q_2.CREATED)) {
                    val body = k1.l1_2(composition, content, 1)
                    val lambda = J0.b_2(-2000640158, true, body)
                    composition.b.d(lambda)
                }
            }
            Unit
        }
        18 -> {
            val insets = first as m0.q0_2
            val count = insets.s
            val view = second as View
            // insets.s counts calls, and only a call that finds it at 0 installs insets.t on the
            // view. For example, the first view sees 0, installs the listener and leaves s at 1; a
            // second view only raises s to 2.
            if (count == 0) {
                val listener = insets.t
                d2.M_2.u(view, listener)
                if (view.isAttachedToWindow) view.requestApplyInsets()
                view.addOnAttachStateChangeListener(listener)
                d2.X_2.m(view, listener)
            }
            insets.s++
            A8.A_2(9, insets, view)
        }
        19 -> {
            val registry = first as o0.N_2
            val entries = registry.c
            val key = second
            entries.remove(key)
            A8.A_2(10, registry, key)
        }
        20 -> {
            (first as o9.d_2).f(second)
            Unit
        }
        21 -> {
            val scope = v as h1.U_2
            val items = first as List<*>
            val measureResult = second as p0.m_2
            // Every item needs its l set to something other than -1 before placement, or an
            // IllegalArgumentException aborts the whole pass.
            for (i in 0 until items.size) {
                val item = items[i] as p0.u_2
                if (item.l == -1) throw IllegalArgumentException("position() should be called first")
                val placeables = item.c
                for (j in 0 until placeables.size) {
                    val placeable = placeables[j] as h1.V_2
                    val isVertical = item.d
                    // The main-axis size is placeable.b for vertical items and placeable.a
                    // otherwise.
                    val mainAxisSize = if (isVertical) placeable.b else placeable.a
                    // The offset keeps x in its upper 32 bits and y in its lower 32 bits, as the
                    // unpacking below reads it.
                    var offset = item.n
                    val animations: e0.x_2 = item.h.b as e0.t_2
                    if (animations.e != 0) {
                        val animation = animations.b(item.b) as p0.a_2?
                    }
                    // When measureResult.l is set, the main-axis coordinate is mirrored against
                    // item.l. Example: a vertical item with l 200, offset y 30 and placeable.b 50
                    // gets y = 200 - 30 - 50 = 120, with x unchanged.
                    if (measureResult.l) {
                        val x = if (isVertical) (offset shr 32).toInt() else item.l - (offset shr 32).toInt() - if (isVertical) placeable.b else placeable.a
                        val y = if (isVertical) item.l - (offset and 0xFFFFFFFFL).toInt() - (if (isVertical) placeable.b else placeable.a) else (offset and 0xFFFFFFFFL).toInt()
                        offset = L5.O1_2.a(x, y)
                    }
                    val contentOffset = measureResult.i
                    // measureResult.i is added to each half, so every placeable is shifted by the
                    // same amount.
                    h1.U_2.i(scope, placeable, L5.O1_2.a((offset shr 32).toInt() + (contentOffset shr 32).toInt(), (offset and 0xFFFFFFFFL).toInt() + (contentOffset and 0xFFFFFFFFL).toInt()), null, 6)
                }
            }
            measureResult.a.v.value
            Unit
        }
        22 -> {
            val scope = v as h1.U_2
            val items = first as List<*>
            for (i in 0 until items.size) {
                val item = items[i] as q0.g_2
                // An item.n of Int.MIN_VALUE aborts placement with IllegalArgumentException.
                if (item.n == Int.MIN_VALUE) throw IllegalArgumentException("position() should be called first")
                val placeables = item.c
                for (j in 0 until placeables.size) {
                    val placeable = placeables[j] as h1.V_2
                    val offsets = item.l
                    // item.l stores two ints per placeable, x at j*2 and y at j*2+1. For example,
                    // placeable 1 reads indexes 2 and 3.
                    var offset = L5.O1_2.a(offsets[j * 2], offsets[j * 2 + 1])
                    val reverseLayout = item.i
                    val isVertical = item.j
                    // With item.i set, the main-axis coordinate is mirrored against item.n.
                    // Example: a horizontal item with n 300, x 40 and placeable.a 60 gets x = 300
                    // - 40 - 60 = 200.
                    if (reverseLayout) {
                        val x = if (isVertical) (offset shr 32).toInt() else item.n - (offset shr 32).toInt() - if (isVertical) placeable.b else placeable.a
                        val y = if (isVertical) item.n - (offset and 0xFFFFFFFFL).toInt() - (if (isVertical) placeable.b else placeable.a) else (offset and 0xFFFFFFFFL).toInt()
                        offset = L5.O1_2.a(x, y)
                    }
                    val visualOffset = item.d
                    // item.d is added to each half. Vertical items are placed with U_2.m and all
                    // others with U_2.i.
                    val position = L5.O1_2.a((offset shr 32).toInt() + (visualOffset shr 32).toInt(), (offset and 0xFFFFFFFFL).toInt() + (visualOffset and 0xFFFFFFFFL).toInt())
                    if (isVertical) h1.U_2.m(scope, placeable, position, null, 6) else h1.U_2.i(scope, placeable, position, null, 6)
                }
            }
            (second as B0.i0_2).value
            Unit
        }
        23 -> {
            val value = v as x1.s_2?
            if (first as x1.s_2? != value) (second as Function1<Any?, Any?>).invoke(value)
            Unit
        }
        24 -> {
            val event = (v as c1.b_2).a
            var handled = false
            // The event counts as handled only when the selection state is Selection, the key code
            // matches and the M5.u3_2 check passes. In that case g(null) is called on second and
            // true is returned.
            if ((first as app.ui.selection.J0_2).a() == app.ui.selection.T_2.Selection && event.keyCode == 4 && M5.u3_2.a(c1.c_2.c(event), 1)) {
                (second as w0.Q_2).g(null)
                handled = true
            }
            handled
        }
        25 -> {
            val event = (v as c1.b_2).a
            val device = event.device
            var handled = false
            // Only events from a non-virtual device supporting that source and passing the check
            // are considered; everything else returns false.
            if (device != null && device.supportsSource(513) && !device.isVirtual && M5.u3_2.a(c1.c_2.c(event), 2)) {
                // The first matching code wins: 19 to 22 call c with 5, 6, 3 and 4, and an
                // unmatched code returns false.
                val isUp = u0.b0_2.k(19, event)
                val focusManager = first as S0.g_2
                if (isUp) {
                    handled = (focusManager as S0.k_2).c(5)
                } else if (u0.b0_2.k(20, event)) {
                    handled = (focusManager as S0.k_2).c(6)
                } else if (u0.b0_2.k(21, event)) {
                    handled = (focusManager as S0.k_2).c(3)
                } else if (u0.b0_2.k(22, event)) {
                    handled = (focusManager as S0.k_2).c(4)
                } else if (u0.b0_2.k(23, event)) {
                    val session = (second as app.ui.selection.J0_2).c
                    if (session != null) {
                        val service = (session as k1.n0_2).a
                        if (service.b.get() as x1.x_2? != null) {
                            val platform = service.a as x1.w_2
                            platform.a(x1.u_2.ShowKeyboard)
                        }
                    }
                    handled = true
                }
            }
            handled
        }
        26 -> {
            A8.A_2(11, first as B0.i0_2, second as l0.n_2)
        }
        27 -> {
            val connection = first as u9.g_2
            val state = second as B0.a0_2
            // state.f() runs while holding the monitor of connection.
            synchronized(connection) {
                state.f()
            }
            Unit
        }
        28 -> {
            val drawScope = v as W0.d_2
            val bubble = first as ChatBubbleModel
            // The border width goes through drawScope.c0 once. The same value sets strokePaint's
            // width and the W0.g_2 stroke.
            val strokeWidth = drawScope.c0(bubble.border.width.toFloat())
            val fillPaint = U0.F_2.g()
            fillPaint.k(bubble.color.color)
            fillPaint.s(0)
            val strokePaint = U0.F_2.g()
            strokePaint.k(bubble.border.color.color)
            strokePaint.s(1)
            strokePaint.r(strokeWidth)
            val fillColor = fillPaint.d()
            // The path in second is drawn filled first and then stroked, so the stroke lies over
            // the fill.
            W0.d_2.b0(drawScope, second as U0.D_2, fillColor, 0.0f, null, 60)
            val strokeColor = strokePaint.d()
            val stroke = W0.g_2(strokeWidth, 0.0f, 0, 0, null, 30)
            W0.d_2.b0(drawScope, second as U0.D_2, strokeColor, 0.0f, stroke, 52)
            Unit
        }
        else -> {
            val coordinates = v as h1.u_2
            // first gets a new position only while M5.X_2.e(second) is false; otherwise its
            // previous value stays.
            if (!M5.X_2.e(second as B0.j1_2)) {
                val position = h1.b0_2.j(coordinates)
                (first as B0.i0_2).value = T0.c_2(position)
            }
            Unit
        }
    }
}
