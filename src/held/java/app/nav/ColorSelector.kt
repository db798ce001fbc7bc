package app.nav

import g0.r_2

/**
Picks one of the palette's four values by index.
 **/
class ColorSelector(
    private val palette: ActionTypeMapping,
    private val selectorIndex: Int
) : (r_2) -> Any {
    override fun invoke(scope: r_2): Any = when (selectorIndex) {
        // The selector index modulo 4 picks the value, so index 9 gives second; anything past 28
        // gives second.
        0,4,8,12,16,20,24,28 -> palette.first
        1,5,9,13,17,21,25 -> palette.second
        2,6,10,14,18,22,26 -> palette.third
        3,7,11,15,19,23,27 -> palette.fourth
        else -> palette.second
    }
}
