/*
 * Function object returning its single argument unchanged; a shared arity-1 instance is provided.
 */
package animation

import kotlin.jvm.internal.Lambda

internal class IdentityLambda(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
  override fun invoke(p1: Any?) = p1
  companion object {
    @JvmField
    val instance: IdentityLambda = IdentityLambda(1)
  }
}
