/*
 * Attaches listener nodes to a Google Maps Compose map through its MapApplier, and resolves color
 * and drawable attributes from XML. MapOverlays makes seven MapNode calls. Each MapNode adds a
 * node through ConditionalMapNode only while its callback returns non-null. The three resolvers
 * first look up the attribute's resource id through AppCompatResources and fall back to the
 * array's own value. isLargeFontScale checks the font scale against a fixed threshold.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TintTypedArray
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import com.google.maps.android.compose.MapApplier
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The callback runs on every recomposition, so a node is added or removed as its result changes
 * between null and non-null.
 */
@Composable
fun ConditionalMapNode(
    callback: () -> Any?,
    factory: () -> Any
) {
    // The node only exists while the callback holds a value
    if (callback() != null) {
        // The update block is empty, so a node is never changed in place once created. A change
        // only takes effect when the node is removed and created again.
        ComposeNode<Any, MapApplier>(
            factory = factory,
            update = { },
        )
    }
}

@Composable
@NonRestartableComposable
fun MapNode(
    callback: MutablePropertyReference0Impl,
    setter: (Any?, Any?) -> Unit,
    listener: Any
) {
    // The cast throws if the current applier is not a MapApplier, so this must only be composed
    // inside map content.
    val applier = currentComposer.applier as MapApplier
    ConditionalMapNode(callback) { MapListenerNode(applier, setter, listener) }
}

/**
 * The seven blocks follow one pattern. Compose identifies each call by its position, so reordering
 * these calls would swap which existing map node each call keeps.
 */
@Composable
fun MapOverlays() {
    val listeners = (currentComposer.applier as MapApplier).f
    val first = W7.M_2(listeners, 2)
    MapNode(first, W7.P_2.a, W7.Q_2(first))
    val second = W7.M_2(listeners, 3)
    MapNode(second, W7.S_2.a, W7.F_2(second))
    val third = W7.M_2(listeners, 4)
    MapNode(third, W7.T_2.a, W7.G_2(third))
    val fourth = W7.M_2(listeners, 5)
    MapNode(fourth, W7.U_2.a, W7.H_2(fourth))
    val fifth = W7.M_2(listeners, 6)
    MapNode(fifth, W7.L_2.a, W7.I_2(fifth))
    val sixth = W7.M_2(listeners, 0)
    MapNode(sixth, W7.N_2.a, W7.J_2(sixth))
    val seventh = W7.M_2(listeners, 1)
    MapNode(seventh, W7.O_2.a, W7.K_2(seventh))
}

/**
 * Example: an attribute set to a color resource yields a non-zero id that AppCompatResources
 * resolves. An inline color literal yields id 0 and is read directly by the TintTypedArray.
 */
fun resolveColorStateListWrapper(
    context: Context,
    tintTypedArray: TintTypedArray,
    index: Int
): ColorStateList? {
    val typedArray = tintTypedArray.wrappedTypeArray
    if (typedArray.hasValue(index)) {
        val resourceId = typedArray.getResourceId(index, 0)
        if (resourceId != 0) {
            val csl = AppCompatResources.getColorStateList(context, resourceId)
            if (csl != null) {
                return csl
            }
        }
    }

    return tintTypedArray.getColorStateList(index)
}

/**
 * Uses the same lookup order as resolveColorStateListWrapper, but reads from a plain TypedArray.
 */
fun resolveColorStateList(
    context: Context,
    typedArray: TypedArray,
    styleableId: Int
): ColorStateList? {
    if (typedArray.hasValue(styleableId)) {
        val resourceId = typedArray.getResourceId(styleableId, 0)
        if (resourceId != 0) {
            val csl = AppCompatResources.getColorStateList(context, resourceId)
            if (csl != null) {
                return csl
            }
        }
    }

    return typedArray.getColorStateList(styleableId)
}

/**
 * Returns null only when the attribute is unset or neither lookup finds a drawable.
 */
fun resolveDrawable(
    context: Context,
    typedArray: TypedArray,
    styleableId: Int
): Drawable? {
    if (typedArray.hasValue(styleableId)) {
        val resourceId = typedArray.getResourceId(styleableId, 0)
        if (resourceId != 0) {
            val drawable = AppCompatResources.getDrawable(context, resourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }

    return typedArray.getDrawable(styleableId)
}

/**
 * Example: a font scale of 1.3 returns true and 1.15 returns false.
 */
fun Context.isLargeFontScale(): Boolean {
    return resources.configuration.fontScale >= 1.3f
}
