/*
 * Produces a value, of any type or null, for a given Scope.
 */
package app.display

import app.scope.Scope

interface CacheFactory {
    fun create(scope: Scope<*>): Any?
}
