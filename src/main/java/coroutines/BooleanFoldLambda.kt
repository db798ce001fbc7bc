/*
 * Fold step that ignores each context element and returns the accumulator, so folding from false
 * always yields false.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal class BooleanFoldLambda(arity: Int)
  : Lambda<Boolean>(arity), Function2<Boolean, CoroutineContext.Element, Boolean> {
  override fun invoke(acc: Boolean, element: CoroutineContext.Element) = acc
  companion object {
    @JvmField
    val instance: BooleanFoldLambda = BooleanFoldLambda(2)
  }
}
