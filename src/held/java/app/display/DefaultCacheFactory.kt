/*
 * Provides a CacheFactory whose create ignores the scope and hands back the fixed Size2.DEFAULT.
 * Equality and hashing depend only on that size, so any two instances compare equal.
 */
package app.display

import app.scope.Scope

/**
 * A [CacheFactory] that always returns [size].
 */
class DefaultCacheFactory : CacheFactory {
    val size: Size2 = Size2.DEFAULT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DefaultCacheFactory && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun create(scope: Scope<*>) : Any? {
        return size
    }
}
