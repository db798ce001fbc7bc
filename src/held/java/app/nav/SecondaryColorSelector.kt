package app.nav

import g0.r_2

/**
Picks one of the palette's four values by index.
**/
class SecondaryColorSelector(
    private val palette: ActionTypeMapping,
    private val selectorIndex: Int
) : (r_2) -> Any {
    override fun invoke(scope: r_2): Any = when (selectorIndex) {
        // Unlike ColorSelector, this is a fixed mapping; indexes above 4 or below 0 give fourth.
        0,4 -> palette.third
        1 -> palette.fourth
        2 -> palette.first
        3 -> palette.second
        else -> palette.fourth
    }
}
