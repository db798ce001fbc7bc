/*
 * Turns click and back-press events into model updates: each instance holds four untyped slots
 * (subject, helper, detail, handler), and variant picks both the branch run by invoke and how
 * those slots are cast. The two secondary constructors fill the slots in a fixed order for the
 * back-press and button cases; other variants are built through the primary constructor. Variants
 * 0 and the button path build an action pair from a ClickActionModel plus a component map, pass it
 * to handler, then call a(0) on helper. Variant 3 and the button path keep their timing in a
 * MutableState so the window survives across clicks.
 */
package app.ui.actions

import D1.l_2
import H1.s_2
import H1.w_2
import a1.a_2
import a1.b_2
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemProperties
import android.app.Activity
import android.content.Context
import android.widget.Toast
import h0.F_2
import h0.G_2
import h0.d0_2

/**
 * Click and back-press callbacks sharing one class; [variant] selects the behaviour
 * and decides how the captured values are read.
 */
class ClickActionRunner(
    private val variant: Int,
    private val subject: Any?,
    private val helper: Any?,
    private val detail: Any?,
    private val handler: Any?
) : () -> Unit {

    /**
     * Maps to variant 4, which is handled by the else branch: lastClickTime goes to subject,
     * feedback to helper, buttonModel to detail and onAction to handler.
     */
    constructor(
        lastClickTime: MutableState<Long>,
        buttonModel: ButtonModel,
        onAction: Function1<*, *>,
        feedback: a_2
    ) : this(4, lastClickTime, feedback, buttonModel, onAction)

    /**
     * Maps to variant 3: the action is subject, context is helper, lastBackPress is detail and
     * onAction is handler.
     */
    constructor(
        clickAction: ClickActionModel?,
        onAction: Function1<*, *>,
        context: Context,
        lastBackPress: MutableState<Long>
    ) : this(3, clickAction, context, lastBackPress, onAction)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val listItemModel = subject as ListItemModel
                val clickAction = listItemModel.clickAction
                // Each cast throws ClassCastException if the instance was built with slots of
                // another type.
                val properties = detail as ListItemProperties
                // Label comes from the heading title, else the subtitle, else the title
                val text = properties.heading?.title?.text ?: run {
                    val subtitle = properties.subtitle
                    if (subtitle != null) subtitle.text else properties.title?.text ?: ""
                }
                // A null id is sent as an empty string in the component map.
                val id = listItemModel.id
                val pair = action(
                    clickAction,
                    createMap(componentId = id ?: "", componentValue = text)
                )
                (handler as (Any?) -> Any?).invoke(pair)
                (helper as b_2).a(0)
            }
            1 -> (subject as w_2).e(helper as Function0<*>, detail as s_2, handler as l_2)
            2 -> {
                val state = helper as G_2
                // Equal subject and detail to those already stored make the call a no-op, so
                // repeated invocations with unchanged inputs keep the current e and flags.
                if (subject == state.a && detail == state.b) {
                    return
                }
                state.a = subject
                state.b = detail
                state.e = d0_2(handler as F_2, state.c, subject, detail, null)
                state.i.b.setValue(true)
                state.f = false
                state.g = true
            }
            3 -> {
                // The time is read before the null check, but it is only used on the back-press
                // path.
                val currentTimeMillis = System.currentTimeMillis()
                val clickAction = subject as ClickActionModel?
                if (clickAction != null) {
                    (handler as (Any?) -> Any?).invoke(clickAction)
                } else {
                    // Example: last press at 10,000 ms and now 11,500 ms gives 1,500 < 2,000, so
                    // the activity finishes. The first press compares against the stored value,
                    // and then the timestamp is updated. A context that is not an Activity
                    // finishes nothing.
                    val lastBackPress = detail as MutableState<Long>
                    val context = helper as Context
                    // A second back press within two seconds closes the activity
                    if (currentTimeMillis - lastBackPress.value < 2000L) {
                        (context as? Activity)?.finish()
                    } else {
                        Toast.makeText(context, "Press again to exit", Toast.LENGTH_SHORT).show()
                        lastBackPress.value = currentTimeMillis
                    }
                }
            }
            else -> {
                val currentTimeMillis = System.currentTimeMillis()
                // Example: last accepted click at 5,000 ms, then 5,050 is ignored without updating
                // the stamp, so a click at 5,120 counts from 5,000 (120 ≥ 100) and is accepted.
                val lastClickTime = subject as MutableState<Long>
                // Ignore clicks that follow the previous one within 100 ms
                if (currentTimeMillis - lastClickTime.value >= 100) {
                    // The stamp is set before the clickAction check, so a button without an action
                    // still opens a new 100 ms window.
                    lastClickTime.value = currentTimeMillis
                    val buttonModel = detail as ButtonModel
                    val clickAction = buttonModel.clickAction
                    if (clickAction != null) {
                        val pair = action(
                            clickAction,
                            createMap(componentId = buttonModel.id, componentValue = buttonModel.title?.text)
                        )
                        (handler as (Any?) -> Any?).invoke(pair)
                        (helper as b_2).a(0)
                    }
                }
            }
        }
    }
}
