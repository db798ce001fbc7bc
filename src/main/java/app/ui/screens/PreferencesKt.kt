/*
 * Thin wrappers that read a semantics property as null when it is unset and build navigation
 * options from a builder lambda.
 */
package app.ui.screens

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

fun <T> SemanticsConfiguration.getPreference(key: SemanticsPropertyKey<T>): T? =
    getOrElseNullable(key) { null }

fun buildOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions {
    return navOptions(optionsBuilder)
}
