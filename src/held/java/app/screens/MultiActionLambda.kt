/*
 * Bundles many unrelated single-argument callbacks into one function object and picks the body by
 * id: 0 through 28 explicitly, with every other id falling to the last branch. The three fields
 * are untyped slots whose meaning changes per id, and the secondary constructors only reorder
 * arguments into them or fix the id. Branches cover an internet check before a click, list
 * content, slider and text field edits, location permission results, child drawing and placement,
 * back stack and observer registration, channel cleanup, scroll consumption, and routing a
 * review's negative action to a view model. Most branches return Unit; some return the result of
 * the call they make.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import android.Manifest
import android.content.Context
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import app.navigation.FlagViewModel
import app.navigation.RapidFireViewModel
import app.navigation.ScreenViewModel
import app.navigation.MediaPickerViewModel
import app.navigation.CheckoutViewModel
import app.navigation.EmailViewModel
import app.navigation.HomeViewModel
import app.navigation.LoungeViewModel
import app.ui.screens.requestMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class MultiActionLambda(
    @JvmField val target: Any?,
    @JvmField val owner: Any?,
    @JvmField val state: Any?,
    @JvmField val id: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The context lands in target and the view model in state, which is the layout case 0 reads.
     */
    constructor(owner: Any?, viewModel: androidx.lifecycle.l0_2?, context: Context?, id: Int) :
        this(context, owner, viewModel, id)

    /**
     * The flag is not stored, and id is fixed to 21, the branch that places every list item and
     * then places the current one last.
     */
    constructor(list: ArrayList<*>?, item: n0.s_2?, flag: Boolean, state: B0.i0_2<*>?) :
        this(list, item, state, 21)

    /**
     * The action goes into owner, so for case 0 it becomes the callback invoked when online.
     */
    constructor(action: Function1<*, *>?, target: Any?, state: Any?, id: Int) :
        this(target, action, state, id)

    override fun invoke(v: Any?): Any? = when (id) {
        0 -> {
            v as Pair<*, *>
            // A null active network or null capabilities counts as offline, because the comparison
            // with true fails on null and the flag view model's isVisible is set instead.
            val connectivityManager =
                (target as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                (owner as (Pair<*, *>) -> Unit).invoke(v)
            } else {
                (state as FlagViewModel).isVisible.value = true
            }
            Unit
        }

        1 -> {
            v as n0.f_2
            val components = target as List<*>
            val size = components.size
            // The count, the content-type lambda and the item lambda are all built from the same
            // components list, so they stay aligned by index.
            val contentType = ListIndexLambda(components, 0)
            val itemLambda = ComponentItemLambda(components, owner as f9.G_2, state as AnimationDirection)
            val itemContent = J0.b_2(-1091073711, true, itemLambda)
            v.a.c(size, n0.e_2(null, contentType, itemContent))
            Unit
        }

        2 -> {
            v as b9.c_2<*>
            // Bounds are truncated toward zero through toFloat and then toInt, so 2.7 and 9.9 give
            // the text "2 - 9".
            val lowerBound = (v.i() as Number).toFloat().toInt()
            val upperBound = (v.o() as Number).toFloat().toInt()
            val rangeText = "$lowerBound - $upperBound"
            // Both copies keep every other field unchanged; if the state callback is null the
            // updated model is built but not reported.
            val updatedModel =
                (target as SliderModel).copy(value = rangeText)

            // Create a new instance of ComponentModel with the updated properties
            val updatedComponentModel =
                (owner as ComponentModel).copy(slider = updatedModel)

            // Pass the updated ComponentModel and the range text to the callback
            (state as ((ComponentModel, String) -> Unit)?)?.invoke(updatedComponentModel, rangeText)
            Unit
        }

        3 -> {
            v as String
            // Mirrors the slider case, but stores and reports the raw text unchanged.
            val updatedModel = (target as TextFieldModel).copy(value = v)

            // Create a new instance of ComponentModel with the updated properties
            val updatedComponentModel =
                (owner as ComponentModel).copy(textField = updatedModel)
            (state as ((ComponentModel, String) -> Unit)?)?.invoke(updatedComponentModel, v)
            Unit
        }

        4 -> {
            v as Map<String, *>
            // Location counts as granted if either permission maps to true; a missing key or false
            // counts as denied, so fine false with coarse true still grants.
            val fineLocationGranted = v[Manifest.permission.ACCESS_FINE_LOCATION] == true
            val coarseLocationGranted =
                v[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            val locationGranted = owner as B0.i0_2<Boolean>
            locationGranted.value =
                fineLocationGranted || coarseLocationGranted
            // The map request reads the value that was just written, so it runs only after a grant
            // in this same result.
            if (locationGranted.value) {
                requestMap(
                    target as P5.a_2,
                    StateLambda(state as B0.i0_2<*>, 3),
                )
            }
            Unit
        }

        5 -> {
            val layerPaint = (v as W0.d_2).e0().q()
            val uiKitView = target as G1.j
            // Drawing is skipped when the view is GONE. E0 is true only while drawing is
            // attempted, and it is reset even when the owner cast gives null and nothing is drawn.
            if (uiKitView.view.visibility != View.GONE) {
                uiKitView.E0 = true
                val ownerView = (owner as androidx.compose.ui.node.a_2).i as? k1.u_2

                if (ownerView != null) {
                    val canvas: Canvas = U0.d_2.a(layerPaint)

                    ownerView.androidViewsHandler

                    (state as G1.j).draw(canvas)
                }

                uiKitView.E0 = false
            }
            Unit
        }

        6 -> {
            v as B0.P_2
            val backStack = target as M0.u_2<Any?>
            val entry = owner as H3.m_2
            // The entry is appended to the back stack before I3.j receives both, and this branch
            // returns whatever I3.j returns.
            backStack.add(entry)
            I3.j(state as I3.o_2, entry, backStack, 0)
        }

        7 -> {
            v as B0.P_2
            // The observer wraps the state and is registered with the lifecycle owner; the
            // returned result keeps the same live data and observer.
            val observer = K0.a_2(0, state as B0.i0_2<*>)
            val liveData = target as androidx.lifecycle.J_2<Any?>
            liveData.e(owner as androidx.lifecycle.C_2, observer)

            DisposableResult(3, liveData, observer)
        }

        8 -> {
            v as B0.P_2
            val holder = target as L0.g_2
            val key = owner
            // A key already present in holder.b throws IllegalArgumentException before anything
            // changes. Otherwise the key is removed from holder.a and then mapped to the entry in
            // holder.b.
            require(!holder.b.containsKey(key)) { "Key $key was used multiple times " }
            val list = holder.a
            list.remove(key)
            val entry = state as L0.f_2
            holder.b[key] = entry
            I3.j(entry, holder, key, 1)
        }

        9 -> {
            v as B0.P_2
            // The callback is registered with the lifecycle owner, and the returned action holds
            // that same callback.
            val callback = state as d.d_2
            (target as androidx.activity.A_2).a(owner as androidx.lifecycle.C_2, callback)

            DisposableAction(8, callback)
        }

        10 -> {
            v as B0.P_2
            I3.j(target as M0.u_2<Any?>, owner, state as g0.r_2)
        }

        11 -> {
            v as U0.H_2
            // Any null state falls back to 1f, or to U0.O_2.b for the last one. Owner feeds both g
            // and i, so those two always receive the same value.
            v.a((target as B0.j1_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
            v.g((owner as B0.j1_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
            v.i((owner as B0.j1_2<*>?)?.let { (it.value as Number).toFloat() } ?: 1f)
            v.n((state as B0.j1_2<*>?)?.let { (it.value as U0.O_2).a } ?: U0.O_2.b)
            Unit
        }

        12 -> {
            val ordinal = (v as g0.I_2).ordinal
            // Ordinal 1 takes target directly, 0 prefers owner's value over state's, and 2 prefers
            // state's over owner's; any other ordinal throws. Nothing resolved yields U0.O_2.b.
            val resolved: U0.O_2? = when (ordinal) {
                1 -> target as U0.O_2?
                0 -> (owner as g0.V_2).a.d?.let { U0.O_2(it.b) }
                    ?: (state as g0.W_2).a.d?.let { U0.O_2(it.b) }
                2 -> (state as g0.W_2).a.d?.let { U0.O_2(it.b) }
                    ?: (owner as g0.V_2).a.d?.let { U0.O_2(it.b) }
                else -> throw J8.j(0)
            }
            U0.O_2(resolved?.a ?: U0.O_2.b)
        }

        13 -> {
            v as Throwable
            // Nothing runs when target is the very instance h9.g_2.l. Otherwise a non-null result
            // from k9.a_2.a is passed to f9.K_2.o with the context.
            if (target !== h9.g_2.l) {
                val onUndeliveredElement = (owner as h9.e_2<*>).b
                val context = (state as n9.e_2).a
                k9.a_2.a(onUndeliveredElement, target, null)?.let { f9.K_2.o(context, it) }
            }
            Unit
        }

        14 -> {
            val floatValue = (v as Number).toFloat()
            // The sign follows node y, and multiplying consumed by the same sign undoes it. For
            // example, with 10 and y false, -10 is offered; if -4 is consumed, 4 is less than 10,
            // so the cancellation is passed to state.
            val direction = if ((target as j0.q_2).y) 1f else -1f
            val scrollValue = direction * floatValue
            val consumed = (owner as j0.t0_2).a(scrollValue) * direction
            if (kotlin.math.abs(consumed) < kotlin.math.abs(floatValue)) {
                val cancellation = CancellationException(
                    "Scroll animation cancelled because scroll was not consumed ($consumed < $floatValue)",
                )
                cancellation.initCause(null)
                (state as f9.s0_2).b(cancellation)
            }
            Unit
        }

        15 -> {
            v as Throwable
            // Same as case 13, but with no check on target and the callback taken directly from
            // owner.
            k9.a_2.a(owner as (Any?) -> Unit, target, null)?.let { f9.K_2.o(state as CoroutineContext, it) }
            Unit
        }

        16 -> {
            v as h1.U_2
            val node = target as m0.X_2
            val placeable = owner as h1.V_2
            val measureScope = state as h1.M_2
            // Cases 16 and 18 share this shape: the node's flag picks g or d, and both offsets
            // come from node.w and node.x converted through the scope's m0.
            if (node.y) {
                h1.U_2.g(v, placeable, measureScope.m0(node.w), measureScope.m0(node.x))
            } else {
                h1.U_2.d(v, placeable, measureScope.m0(node.w), measureScope.m0(node.x))
            }
            Unit
        }

        17 -> {
            v as h1.U_2
            val node = target as m0.Y_2
            val offset = (node.w.invoke(owner as h1.M_2) as D1.i_2).a
            if (node.x) {
                // The packed long is split into high and low 32 bits, so 0x0000000500000003 passes
                // 5 and then 3.
                h1.U_2.h(
                    v,
                    state as h1.V_2,
                    (offset shr 32).toInt(),
                    (offset and 0xffffffffL).toInt(),
                )
            } else {
                h1.U_2.k(
                    v,
                    state as h1.V_2,
                    (offset shr 32).toInt(),
                    (offset and 0xffffffffL).toInt(),
                    null,
                    12,
                )
            }
            Unit
        }

        18 -> {
            v as h1.U_2
            val node = target as m0.Z_2
            val placeable = owner as h1.V_2
            val measureScope = state as h1.M_2
            if (node.Y) {
                h1.U_2.g(v, placeable, measureScope.m0(node.w), measureScope.m0(node.x))
            } else {
                h1.U_2.d(v, placeable, measureScope.m0(node.w), measureScope.m0(node.x))
            }
            Unit
        }

        19 -> {
            v as h1.U_2
            val node = state as m0.c0_2
            val paddingValues = node.w
            val measureScope = owner as h1.M_2
            // The first offset depends on layout direction through b; the second comes from d() on
            // the same padding values.
            val x = measureScope.m0(paddingValues.b(measureScope.layoutDirection))
            val y = measureScope.m0(node.w.d())
            h1.U_2.d(
                v,
                target as h1.V_2,
                x,
                y,
            )
            Unit
        }

        20 -> {
            v as h1.U_2
            val layoutDirection = (state as h1.M_2).layoutDirection
            (target as m0.g0_2).c(
                v,
                owner as m0.e0_2,
                0,
                layoutDirection,
            )
            Unit
        }

        21 -> {
            v as h1.U_2
            // Identity comparison means only the exact current instance is held back; it is placed
            // last even if the list does not contain it. With current null, every item is placed
            // in the loop.
            val current = owner as n0.s_2?
            run {
                val iterator =
                    (target as List<n0.s_2>).iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item !== current) {
                        item.b(v)
                    }
                }
            }
            current?.b(v)
            (state as B0.i0_2<*>).value
            Unit
        }

        22 -> {
            // The owner callback runs first, then the channel's g is called with the throwable,
            // and only then is the channel drained.
            v as Throwable
            (owner as (Throwable) -> Unit).invoke(v)
            val holder = target as com.google.firebase.messaging.n_2
            (holder.c as h9.e_2<*>).g(v, false)
            // Hand every element still buffered in the channel to the callback
            do {
                val received = (holder.c as h9.e_2<*>).j()
                // Draining stops at the first received value that is an h9.k_2 instance or null.
                val element = if (received is h9.k_2) null else received
                val handled = if (element != null) {
                    (state as (Any?, Throwable) -> Unit).invoke(element, v)
                    Unit
                } else {
                    null
                }
            } while (handled != null)
            Unit
        }

        23 -> {
            // Cases 23 to 28 and the fallback act only when appStoreReview and its negativeAction
            // are both non-null. Cases 23 and 26 read the model directly and pass the context
            // first; the others take the pair's first element, wrap the action with action(...,
            // null) and pass the context second.
            v as Exception
            (owner as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as RapidFireViewModel).handleClickAction(
                    target as Context,
                    negativeAction,
                )
            }
            Unit
        }

        24 -> {
            v as Exception
            ((owner as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as CheckoutViewModel).handleClickAction(
                    action(negativeAction, null),
                    target as Context,
                )
            }
            Unit
        }

        25 -> {
            v as Exception
            ((owner as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as EmailViewModel).handleClickAction(
                    action(negativeAction, null),
                    target as Context,
                )
            }
            Unit
        }

        26 -> {
            v as Exception
            (owner as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as HomeViewModel).handleClickAction(
                    target as Context,
                    negativeAction,
                )
            }
            Unit
        }

        27 -> {
            v as Exception
            ((owner as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as ScreenViewModel).handleClickAction(
                    action(negativeAction, null),
                    target as Context,
                )
            }
            Unit
        }

        28 -> {
            v as Exception
            ((owner as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as LoungeViewModel).performClickAction(
                    action(negativeAction, null),
                    target as Context,
                )
            }
            Unit
        }

        else -> {
            // Every id not matched above, including negative ids and ids above 28, ends here, so a
            // wrongly built id fails at these casts.
            v as Exception
            ((owner as Pair<*, *>).first as ClickActionModel).appStoreReview?.negativeAction?.let { negativeAction ->
                (state as MediaPickerViewModel).handleClickAction(
                    action(negativeAction, null),
                    target as Context,
                )
            }
            Unit
        }
    }
}
