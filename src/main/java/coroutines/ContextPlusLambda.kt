/*
 * Fold step that merges each element into the accumulated context with plus; a shared two-argument
 * instance is kept in the companion.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal class ContextPlusLambda(arity: Int)
  : Lambda<CoroutineContext>(arity), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
  override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element) = acc + element
  companion object {
    @JvmField
    val instance: ContextPlusLambda = ContextPlusLambda(2)
  }
}
