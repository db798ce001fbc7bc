package coroutines

import kotlin.coroutines.Continuation
import frames.StackFrame
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object ContextUtils {

  /**
   * Combines [context] with [element], re-adding the elements one by one when either context asks for it.
   */
  @JvmStatic
  fun mergeContexts(context: CoroutineContext, element: CoroutineContext, forNewCoroutine: Boolean): CoroutineContext {
    val contextHasElements = context.fold(false, BooleanFoldLambda.instance)
    val elementHasElements = element.fold(false, BooleanFoldLambda.instance)

    // Fast-path -- if neither context asks for folding, just add one to another
    if (!contextHasElements && !elementHasElements) return context + element

    // Slow-path we have to fold two contexts
    var result = element
    // Rebuilds context element by element; element is rebuilt only when it asked for folding.
    val folded = context.fold(EmptyCoroutineContext, ContextPlusAccumulator(2))
    if (elementHasElements) {
      result = result.fold(EmptyCoroutineContext, ContextPlusLambda.instance)
    }
    // When both sides hold the same key, the element from result wins because plus keeps the
    // right-hand one.
    return folded + result
  }

  /**
   * Returns the scope's context merged with [context], adding [Dispatchers.Default] when the result
   * is not that dispatcher and has no continuation interceptor.
   */
  @JvmStatic
  fun newCoroutineContext(scope: CoroutineScope, context: CoroutineContext) =
    mergeContexts(scope.coroutineContext, context, true).let {
      // The identity check skips re-adding when the merged context is the dispatcher itself.
      if (it !== Dispatchers.Default && it[ContinuationInterceptor] == null)
        it + Dispatchers.Default else it
    }

  /**
   * Finds the nearest [UndispatchedCompletion] among the caller frames of [c] and passes it [context] and [result].
   * The search stops at a [CoroutineFrame]; nothing is done unless [context] contains the
   * [ScreenUpdateCoroutine] key.
   */
  @JvmStatic
  fun updateUndispatchedCompletion(c: Continuation<*>, context: CoroutineContext, result: Any?):
      UndispatchedCompletion? {
    // Only stack frames expose caller frames, so any other continuation yields null.
    if (c !is StackFrame) return null

    var uCont: UndispatchedCompletion? = null
    if (context[ScreenUpdateCoroutine.key] != null) {
      var cont: StackFrame = c
      // c itself is never matched, only its callers; the walk ends at a CoroutineFrame, a match,
      // or the top of the chain.
      while (cont !is CoroutineFrame) {
        cont = cont.callerFrame ?: break
        if (cont is UndispatchedCompletion) {
          uCont = cont
          break
        }
      }
      uCont?.updateContext(context, result)
      return uCont
    }

    // Without the key, no frame is searched and null is returned.
    return uCont
  }
}
