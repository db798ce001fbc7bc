/*
 * Supplies the navigation graph's lambdas through one untyped function. The transitionKind fixed
 * at construction picks a branch, and invoke casts its input to what that branch needs, so a
 * mismatched input throws ClassCastException. Branches configure an argument builder, build a
 * slide transition from the route scope, or map an integer.
 */
package app.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType

/**
Transition, argument and offset lambdas of the navigation graph, chosen by index.
 **/
class NavTransitionSpec(
  private val transitionKind: Int
) : (Any?) -> Any? {
   override fun invoke(input: Any?): Any? {
      return when (transitionKind) {
         // nullable argument with a null default value
         0 -> {
            // This branch returns Unit, so this kind yields no transition.
            val argument = input as NavArgumentBuilder
            argument.type = NavType.StringType
            argument.defaultValue = null
            argument.nullable = true
            Unit
         }
         // Left moves content leftward and Right rightward. Tween lengths are in milliseconds: 500
         // for most kinds and 700 for kinds 12, 14 and 19.
         1 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         2 -> (input as Scope).slideOutOfContainer(SlideDirection.Left, tween(500))
         3 -> (input as Scope).slideIntoContainer(SlideDirection.Right, tween(500))
         4 -> (input as Scope).slideOutOfContainer(SlideDirection.Right, tween(500))
         5 -> (input as Scope).slideIntoContainer(SlideDirection.Right, tween(500))
         6 -> (input as Scope).slideOutOfContainer(SlideDirection.Right, tween(500))
         7 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         8 -> (input as Scope).slideOutOfContainer(SlideDirection.Left, tween(500))
         9 -> (input as Scope).slideIntoContainer(SlideDirection.Right, tween(500))
         10 -> (input as Scope).slideOutOfContainer(SlideDirection.Right, tween(500))
         // This kind ignores its input, so the destination appears without animation.
         11 -> EnterTransition.None
         12 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(700))
         13 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         14 -> {
            // Any other target route yields null, so callers of this kind must accept a null
            // result.
            val scope = input as Scope
            // only when the walkthrough route is the one being opened
            if (scope.targetState.destination.route == "walkthrough") scope.slideOutOfContainer(SlideDirection.Right, tween(700)) else null
         }
         15 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         16 -> (input as Scope).slideOutOfContainer(SlideDirection.Left, tween(500))
         17 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         18 -> (input as Scope).slideOutOfContainer(SlideDirection.Left, tween(500))
         19 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(700))
         20 -> (input as Scope).slideIntoContainer(SlideDirection.Right, tween(500))
         21 -> (input as Scope).slideOutOfContainer(SlideDirection.Right, tween(500))
         22 -> (input as Scope).slideIntoContainer(SlideDirection.Left, tween(500))
         23 -> (input as Scope).slideOutOfContainer(SlideDirection.Left, tween(500))
         // negated or unchanged integer values
         24 -> -(input as Number).toInt()
         25 -> (input as Number).toInt()
         26 -> -(input as Number).toInt()
         else -> (input as Number).toInt()
      }
   }
}

/**
 * The alias is file-private, so only the casts in this file use it.
 */
private typealias Scope = AnimatedContentTransitionScope<NavBackStackEntry>
