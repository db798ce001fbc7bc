/*
 * Stores the arguments of one composable call in four untyped slots plus a content function, and
 * replays that call when invoked with a Composer. The block number picks one of six targets: the
 * video recorder screen, AndroidView, Crossfade, Transition.Crossfade, ListItemGroup or TextField.
 * The secondary constructors take each target's arguments in its own order and move them into the
 * slots that invoke later casts back, so a constructor and its matching branch must be changed
 * together. Blocks 0 and 4 and the TextField branch are built through the primary constructor.
 */
package app.screens

import android.content.Context
import android.view.View
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.viewinterop.AndroidView
import app.textfield.TextField
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel

/**
 * Re-invokes one of several composables with the arguments it was first called with.
 */
class ComposableContent(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val content: Function<*>,
    val changed: Int,
    val defaults: Int,
    val block: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Transition.Crossfade form: the transition, modifier and animation spec go to slots one to
     * three, the body goes to slot four, and the content-key function goes to content, which is
     * where branch 3 reads them.
     */
    constructor(
        transition: Transition<*>,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<*>,
        contentKey: Function1<*, *>,
        body: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) : this(transition, modifier, animationSpec, body, contentKey, changed, defaults, 3)

    /**
     * Crossfade form: target state goes in first, label in second, modifier in third, spec in
     * fourth and body in content, matching the order branch 2 rebuilds.
     */
    constructor(
        targetState: Any?,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<*>,
        label: String,
        body: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) : this(targetState, label, modifier, animationSpec, body, changed, defaults, 2)

    /**
     * AndroidView form: the factory becomes content, and modifier, onReset, onRelease and update
     * fill the slots in that order for branch 1.
     */
    constructor(
        factory: Function1<*, *>,
        modifier: Modifier,
        onReset: Function1<*, *>,
        onRelease: Function1<*, *>,
        update: Function1<*, *>,
        changed: Int,
        defaults: Int
    ) : this(modifier, onReset, onRelease, update, factory, changed, defaults, 1)

    /**
     * Generics are erased, so a cast to a function type checks only the runtime Function
     * interface; a slot holding the wrong lambda shape can pass here and fail later inside the
     * target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Any block outside 0 to 4 falls to the TextField branch, and no branch uses the
        // changedFlags argument.
        when (block) {
            0 -> {
                // Each branch sets the lowest bit of the stored changed mask before passing it to
                // updateChangedFlags, so a stored 6 becomes 7; defaults is passed through
                // unchanged.
                val flags = updateChangedFlags(changed or 1)
                VideoRecorderScreen(
                    first as VideoRecorderModel,
                    second as String,
                    third as String,
                    fourth as String,
                    content as (String) -> Unit,
                    composer,
                    flags,
                    defaults
                )
            }
            1 -> {
                val flags = updateChangedFlags(changed or 1)
                AndroidView(
                    content as (Context) -> View,
                    first as Modifier,
                    second as ((View) -> Unit)?,
                    third as (View) -> Unit,
                    fourth as (View) -> Unit,
                    composer,
                    flags,
                    defaults
                )
            }
            2 -> {
                val flags = updateChangedFlags(changed or 1)
                Crossfade(
                    first,
                    third as Modifier,
                    fourth as FiniteAnimationSpec<Float>,
                    second as String,
                    content as Function3<Any?, Composer, Int, Unit>,
                    composer,
                    flags,
                    defaults
                )
            }
            3 -> {
                val flags = updateChangedFlags(changed or 1)
                (first as Transition<Any?>).Crossfade(
                    second as Modifier,
                    third as FiniteAnimationSpec<Float>,
                    content as (Any?) -> Any?,
                    fourth as Function3<Any?, Composer, Int, Unit>,
                    composer,
                    flags,
                    defaults
                )
            }
            4 -> {
                val flags = updateChangedFlags(changed or 1)
                // The slots hold a transition state, a mutable state, a scroll state and then the
                // modifier, with the item content in content.
                ListItemGroup(
                    first as MutableTransitionState<Boolean>,
                    second as MutableState<*>,
                    third as ScrollState,
                    fourth as Modifier,
                    content as Function3<Any?, Composer, Int, Unit>,
                    composer,
                    flags,
                    defaults
                )
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                TextField(
                    first as TextFieldModel,
                    second as FocusRequester,
                    third as FocusRequester,
                    fourth as FocusRequester,
                    content as (Any?) -> Unit,
                    composer,
                    flags,
                    defaults
                )
            }
        }
    }
}
