package app.nav

import H3.i_2
import H3.m_2
import androidx.compose.animation.core.tween
import g0.r_2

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
            // Sets up the argument in place and returns Unit, not a transition like the other
            // branches.
            val argument = (input as i_2).a
            argument.c = H3.V_2.j
            argument.d = null
            argument.b = true
            argument.a = true
            Unit
         }
         // Branches that look the same are kept apart because each index is bound to its own place
         // in the graph; merging them would shift the indexes used there.
         1 -> r_2.h(input as r_2, 0, tween(500))
         2 -> r_2.i(input as r_2, 0, tween(500))
         3 -> r_2.h(input as r_2, 1, tween(500))
         4 -> r_2.i(input as r_2, 1, tween(500))
         5 -> r_2.h(input as r_2, 1, tween(500))
         6 -> r_2.i(input as r_2, 1, tween(500))
         7 -> r_2.h(input as r_2, 0, tween(500))
         8 -> r_2.i(input as r_2, 0, tween(500))
         9 -> r_2.h(input as r_2, 1, tween(500))
         10 -> r_2.i(input as r_2, 1, tween(500))
         11 -> g0.V_2.b
         // Only 12 and 19 use 700 ms; every other transition takes 500 ms.
         12 -> r_2.h(input as r_2, 0, tween(700))
         13 -> r_2.h(input as r_2, 0, tween(500))
         14 -> {
            // Any other route returns null, so no transition comes from this branch.
            val scope = input as r_2
            // only for the walkthrough route
            if ((scope.c() as m_2).b.h == "walkthrough") r_2.i(scope, 1, tween(700)) else null
         }
         15 -> r_2.h(input as r_2, 0, tween(500))
         16 -> r_2.i(input as r_2, 0, tween(500))
         17 -> r_2.h(input as r_2, 0, tween(500))
         18 -> r_2.i(input as r_2, 0, tween(500))
         19 -> r_2.h(input as r_2, 0, tween(700))
         20 -> r_2.h(input as r_2, 1, tween(500))
         21 -> r_2.i(input as r_2, 1, tween(500))
         22 -> r_2.h(input as r_2, 0, tween(500))
         23 -> r_2.i(input as r_2, 0, tween(500))
         // negated or unchanged integer values
         24 -> -(input as Number).toInt()
         25 -> (input as Number).toInt()
         26 -> -(input as Number).toInt()
         else -> (input as Number).toInt()
      }
   }
}
