/*
 * Stores Unit under InstallStartupInitializer in the PropertyBuilder it is given.
 */
package app.startup

import app.property.PropertyBuilder
import app.property.PropertyKeys

val StartupInitializer: (PropertyBuilder) -> Unit = {
    it[PropertyKeys.InstallStartupInitializer] = Unit
}
