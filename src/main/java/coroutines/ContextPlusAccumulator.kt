/*
 * Fold step that adds each coroutine context element to the accumulated context, building a
 * combined context from empty.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal class ContextPlusAccumulator(arity: Int)
  : Lambda<CoroutineContext>(arity), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
  override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element) = acc.plus(element)
}
