package animation

import kotlin.jvm.internal.Lambda

/** Kind 0 tests its argument for equality with [value]; any other kind returns [value]. */
class ValueLambda(val kind: Int, val value: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(v: Any?): Any? = when (kind) {
        // Equality uses ==, so a null argument matches a null value.
        0 -> v == value
        else -> value
    }
}
