/*
 * Provides shared one-argument function objects whose behaviour is fixed by index. Most variants
 * convert a number to Int and return it. Some convert it and return 0, some only check the
 * argument's type, and two handle a dispose scope or a regex match. The companion object holds one
 * instance per index from 0 to 29.
 */
package app.screens

import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.internal.Lambda

// Shared single-argument lambda instances; the index selects the behaviour of each instance.
class IndexedLambda(
    private val index: Int
) : Lambda<Any>(1), Function1<Any, Any> {

    override fun invoke(it: Any): Any {
        when (index) {
            // Variants 0, 1, 15, 16, 24 and 25 still cast the argument, so a non-number throws.
            // They then discard the conversion and always return 0.
            0 -> { (it as Number).toInt(); return 0 }
            1 -> { (it as Number).toInt(); return 0 }
            // Returns the number as Int. For example, a Double of 3.9 gives 3, since toInt drops
            // the fraction.
            2 -> return (it as Number).toInt()
            3 -> return (it as Number).toInt()
            4 -> return (it as Number).toInt()
            5 -> return (it as Number).toInt()
            // Variants 6 and 8 only check the argument's type and return Unit; a wrong type throws
            // ClassCastException.
            6 -> { val path = it as String; return Unit }
            // Returns a fresh dispose result that does nothing on each call, whichever scope is passed.
            7 -> { val scope = it as DisposableEffectScope; return scope.onDispose { } }
            8 -> { val key = it as Pair<*, *>; return Unit }
            9 -> return (it as Number).toInt()
            10 -> return (it as Number).toInt()
            11 -> return (it as Number).toInt()
            12 -> return (it as Number).toInt()
            13 -> return (it as Number).toInt()
            14 -> return (it as Number).toInt()
            15 -> { (it as Number).toInt(); return 0 }
            16 -> { (it as Number).toInt(); return 0 }
            17 -> return (it as Number).toInt()
            18 -> return (it as Number).toInt()
            19 -> return (it as Number).toInt()
            20 -> return (it as Number).toInt()
            21 -> return (it as Number).toInt()
            22 -> return (it as Number).toInt()
            // Appends a period to the matched text, so a match of "12" yields "12.".
            23 -> { val item = it as MatchResult; return item.value + "." }
            24 -> { (it as Number).toInt(); return 0 }
            25 -> { (it as Number).toInt(); return 0 }
            26 -> return (it as Number).toInt()
            27 -> return (it as Number).toInt()
            28 -> return (it as Number).toInt()
            else -> return (it as Number).toInt()
        }
    }

    companion object {
        /**
         * An instance keeps no state besides its index, so one shared object can serve every
         * caller.
         */
        val Index0 = IndexedLambda(0)
        val Index1 = IndexedLambda(1)
        val Index2 = IndexedLambda(2)
        val Index3 = IndexedLambda(3)
        val Index4 = IndexedLambda(4)
        val Index5 = IndexedLambda(5)
        val Index6 = IndexedLambda(6)
        val Index7 = IndexedLambda(7)
        val Index8 = IndexedLambda(8)
        val Index9 = IndexedLambda(9)
        val Index10 = IndexedLambda(10)
        val Index11 = IndexedLambda(11)
        val Index12 = IndexedLambda(12)
        val Index13 = IndexedLambda(13)
        val Index14 = IndexedLambda(14)
        val Index15 = IndexedLambda(15)
        val Index16 = IndexedLambda(16)
        val Index17 = IndexedLambda(17)
        val Index18 = IndexedLambda(18)
        val Index19 = IndexedLambda(19)
        val Index20 = IndexedLambda(20)
        val Index21 = IndexedLambda(21)
        val Index22 = IndexedLambda(22)
        val Index23 = IndexedLambda(23)
        val Index24 = IndexedLambda(24)
        val Index25 = IndexedLambda(25)
        val Index26 = IndexedLambda(26)
        val Index27 = IndexedLambda(27)
        val Index28 = IndexedLambda(28)
        /**
         * Index 29, like any index above 28, takes the else branch and returns the number as Int.
         */
        val Index29 = IndexedLambda(29)
    }
}
