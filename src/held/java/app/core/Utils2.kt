/*
 * Standalone helpers with no shared state. Most build strings, either by concatenation or by
 * appending to a caller's StringBuilder and returning its full text. Others combine hashes, build
 * single-entry maps, wrap logging calls, or always throw ClassCastException (one only when its
 * argument is non-null).
 */
package app.core

import compose.ComposeContext
import compose.ComposerScope

import com.amazonaws.regions.Region

import common.UiComponent
import composable.ComposableBlock
import location.LocationApis
import mediautil.IntLogger
import mediautil.Logger
import providers.Factory
import support.ScreenFactory

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import kotlin.jvm.internal.Intrinsics

fun unmodifiableCopyOf(map: HashMap<*, *>) {
    Collections.unmodifiableMap(HashMap(map))
}

/**
 * Returns normally only for null.
 */
fun failIfNonNull(value: LocationApis?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun concatThree(first: String, second: String, third: String): String =
    first + second + third

fun concatToBuilder(first: String, second: String): StringBuilder =
    StringBuilder().append(first).append(second)

/**
 * Adds the seed before multiplying, e.g. (h + 31) × 31 for a value hash h; Int overflow wraps
 * silently.
 */
fun hashCombineDouble(seed: Int, multiplier: Int, value: Double): Int =
    (value.hashCode() + seed) * multiplier

fun hashCombineList(list: List<*>, seed: Int, multiplier: Int): Int =
    (list.hashCode() + seed) * multiplier

/**
 * The same Region instance that was added to the list is returned.
 */
fun addRegion(list: ArrayList<Region>, name: String, domain: String): Region =
    Region(name, domain).apply { list.add(this) }

/**
 * Returns the builder's entire contents, not just the appended part: a builder holding "id=" with
 * 5 and "s" gives "id=5s".
 */
fun appendLongAndString(number: Long, value: String, builder: StringBuilder): String {
    builder.append(number).append(value)
    return builder.toString()
}

fun concatTwo(first: String, second: String): String =
    first + second

fun joinThree(first: String, second: String, third: String): String =
    first + second + third

fun appendIntChar(builder: StringBuilder, number: Int, c: Char): String {
    builder.append(number).append(c)
    return builder.toString()
}

fun appendIntString(builder: StringBuilder, n: Int, s: String): String {
    builder.append(n).append(s)
    return builder.toString()
}

fun appendIntStrings(
    builder: StringBuilder,
    n: Int,
    s1: String,
    s2: String,
    s3: String,
): String {
    builder.append(n).append(s1).append(s2).append(s3)
    return builder.toString()
}

fun appendStringChar(builder: StringBuilder, s: String, c: Char): String {
    builder.append(s).append(c)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String {
    builder.append(first).append(second)
    return builder.toString()
}

/**
 * A null message is appended as the text "null".
 */
fun appendErrorMessage(e: Throwable, builder: StringBuilder): String {
    builder.append(e.message)
    return builder.toString()
}

fun newBuilderWith(s: String): StringBuilder =
    StringBuilder().append(s)

/**
 * For example, ("a", 1, "b", 2, "c") gives "a1b2c".
 */
fun buildMixed(prefix: String, n1: Int, s1: String, n2: Int, s2: String): StringBuilder =
    StringBuilder(prefix).append(n1).append(s1).append(n2).append(s2)

// Throws a NullPointerException naming the expression when the value is null.
fun checkedNewBuilder(value: String?, expression: String): StringBuilder {
    // The checked value is never appended; a passing call always returns an empty builder.
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return StringBuilder()
}

/**
 * The map's single key is the class object itself.
 */
fun singleEntryMap(c: Class<*>, f: Factory): HashMap<*, *> =
    HashMap<Any?, Any?>().apply { put(c, f) }

fun singleEntryMapL5(c: Class<*>, f: ScreenFactory): HashMap<*, *> =
    HashMap<Any?, Any?>().apply { put(c, f) }

fun singleEntryMapM5(c: Class<*>, f: UiComponent): HashMap<*, *> =
    HashMap<Any?, Any?>().apply { put(c, f) }

/**
 * Copies before wrapping, so later changes to the argument do not show through the returned view.
 */
fun unmodifiableMapCopy(map: HashMap<*, *>): Map<*, *> =
    Collections.unmodifiableMap(HashMap(map))

fun logAllInts(i1: Int, i2: Int, i3: Int, i4: Int, i5: Int) {
    // Logs the values one call each, in argument order.
    IntLogger.log(i1)
    IntLogger.log(i2)
    IntLogger.log(i3)
    IntLogger.log(i4)
    IntLogger.log(i5)
}

fun logIntAndMessage(n: Int, s: String, tag: String) {
    // The message is the string followed by the number, so "count=" and 3 log "count=3".
    Logger.log(tag, s + n)
}

fun putTwoEntries(i: Int, map: HashMap<String, Int>, s1: String, n: Int, s2: String) {
    // `i` goes under `s1` and `n` under `s2`; if the keys are equal, the second put wins and `n`
    // remains.
    map[s1] = i
    map[s2] = n
}

fun invokeThenSet(composer: ComposeContext, block: ComposableBlock, other: ComposeContext, flags: Int?, changed: Int) {
    // The block runs with a new scope around `composer` before the changed flags are set on it.
    block.invoke(ComposerScope(composer), other, flags)
    composer.setChangedFlags(changed)
}

/**
 * The Nothing return type lets callers use this where any value is expected.
 */
fun failCast(value: Any?): Nothing {
    throw ClassCastException()
}

fun logMessage(first: String, second: String, tag: String) {
    Logger.log(tag, first + second)
}

fun appendAll(builder: StringBuilder, n2: Int, s2: String, s3: String, s4: String) {
    // Appends in place and returns nothing; callers read the builder afterwards.
    builder.append(n2).append(s2).append(s3).append(s4)
}
