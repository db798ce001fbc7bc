/*
 * Kind 0 tests whether a value differs from the scope's target value; other kinds ignore their
 * EffectScope argument and build a ContentTransition with index 0 or 1.
 */
package animation

import runtime.EffectScope
import transition.ContentScope
import transition.ContentTransition
import kotlin.jvm.internal.Lambda

internal class ValueSelectLambda(val state: ContentScope, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override operator fun invoke(value: Any?): Any? = when (kind) {
    0 -> value != state.targetValueState.value
    1 -> {
      value as EffectScope
      ContentTransition(state, 0)
    }
    else -> {
      value as EffectScope
      ContentTransition(state, 1)
    }
  }
}
