/*
 * Provides a single Comparator whose ordering rule is chosen by an integer kind given at
 * construction. compare switches on kind, casts both arguments to the type that rule expects and
 * derives an Int from one or more keys, swapping the operands where the order is descending.
 * List-based rules first reduce each list to one element, either its first or its maximum, and
 * kind 10 builds further KeyComparator instances of kinds 12 and 13 to pick its maxima. Any kind
 * without its own branch compares WeightedItem values by weight.
 */
package app.dispatch

import android.util.Size
import media.MediaTrack
import naming.FileNaming
import ordering.CompareChain
import queue.KeyedQueuedItem
import queue.QueuedItem
import ranking.RankedItem
import ranking.TimedItem
import sampling.Sample
import scoring.ScoredEntry
import selection.CandidateSelector
import selection.GroupedCandidate
import selection.LabeledCandidate
import selection.PlainCandidate
import selection.SizedCandidate
import weights.WeightedItem
import java.io.File
import java.util.Collections
import java.util.Comparator
import kotlin.Pair

/**
 * kind is fixed at construction, so one instance always applies the same rule; values 0 to 25 have
 * their own branch and every other value, negative ones included, falls to the WeightedItem
 * branch.
 */
class KeyComparator(@JvmField val kind: Int) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(first: Any?, second: Any?): Int {
        when (kind) {
            0 -> { val a = first as OrderedEntry; val b = second as OrderedEntry; return a.order.compareTo(b.order) }
            1 -> {
                val a = first as RankedItem
                val b = second as RankedItem
                return java.lang.Integer.compare(a.info.rank, b.info.rank)
            }
            2 -> {
                val a = first as TimedItem
                val b = second as TimedItem
                return java.lang.Long.compare(a.time, b.time)
            }
            3 -> {
                val a = first as ScoredEntry
                val b = second as ScoredEntry
                // Operands are swapped here, so a higher secondaryScore sorts first; ties fall
                // back to primaryKey and then secondaryKey, both ascending.
                var r = java.lang.Integer.compare(b.secondaryScore, a.secondaryScore)
                if (r == 0) {
                    r = a.primaryKey.compareTo(b.primaryKey)
                    if (r == 0) r = a.secondaryKey.compareTo(b.secondaryKey)
                }
                return r
            }
            4 -> {
                val a = first as ScoredEntry
                val b = second as ScoredEntry
                // Fully descending: primaryScore, then primaryKey, then secondaryKey, each with
                // the operands swapped.
                var r = java.lang.Integer.compare(b.primaryScore, a.primaryScore)
                if (r == 0) {
                    r = b.primaryKey.compareTo(a.primaryKey)
                    if (r == 0) r = b.secondaryKey.compareTo(a.secondaryKey)
                }
                return r
            }
            // Subtracting the first priority from the second puts the higher priority first.
            5 -> { val a = first as MediaTrack; return (second as MediaTrack).priority - a.priority }
            6 -> {
                val a = first as Int
                val b = second as Int
                // -1 sorts first.
                return when {
                    // Two -1 values compare equal and all other pairs sort ascending by
                    // difference; for example compare(-1, 5) gives -1 and compare(5, -1) gives 1.
                    a == -1 -> if (b == -1) 0 else -1
                    b == -1 -> 1
                    else -> a - b
                }
            }
            7 -> {
                val a = first as Int
                val b = second as Int
                val ordering = CandidateSelector.ordering
                return 0
            }
            8 -> {
                val a = first as List<*>
                val b = second as List<*>
                // Lists are ordered by the score of their first element only, so an empty list
                // throws.
                return java.lang.Integer.compare((a[0] as GroupedCandidate).score, (b[0] as GroupedCandidate).score)
            }
            9 -> {
                val a = first as List<PlainCandidate>; val b = second as List<PlainCandidate>
                // Each list is represented by its largest element under the natural ordering, and
                // Collections.max throws on an empty list.
                return Collections.max(a).compareWith(Collections.max(b))
            }
            10 -> {
                val a = first as List<SizedCandidate>; val b = second as List<SizedCandidate>
                // The CompareChain is given three comparisons in this order: the maxima picked by
                // kind 12 through comparePrimary, then the list sizes, then the maxima picked by
                // kind 13 compared with kind 13.
                return CompareChain.startWith(
                    SizedCandidate.comparePrimary(
                        Collections.max(a, KeyComparator(12)),
                        Collections.max(b, KeyComparator(12))
                    )
                ).compareInts(a.size, b.size)
                    .compareWith(
                        Collections.max(a, KeyComparator(13)),
                        Collections.max(b, KeyComparator(13)),
                        KeyComparator(13)
                    )
                    .result()
            }
            11 -> {
                val a = first as List<*>; val b = second as List<*>
                // Only the first element of each list is compared, through
                // LabeledCandidate.compareWith.
                return (a[0] as LabeledCandidate).compareWith(b[0] as LabeledCandidate)
            }
            // Kinds 12 and 13 compare single SizedCandidate values and also serve as the inner
            // comparators that kind 10 passes to Collections.max.
            12 -> return SizedCandidate.comparePrimary(first as SizedCandidate, second as SizedCandidate)
            13 -> return SizedCandidate.compareSecondary(first as SizedCandidate, second as SizedCandidate)
            // Ascending by index.
            14 -> { val a = first as Sample; val b = second as Sample; return a.index - b.index }
            15 -> { val a = first as Sample; val b = second as Sample; return java.lang.Float.compare(a.value, b.value) }
            16 -> {
                val a = first as ByteArray; val b = second as ByteArray
                // Arrays of equal length compare byte by byte as signed values, and the first
                // differing pair decides; bytes 1 and -1 give 2, so -1 sorts first. Arrays of
                // different length compare by length alone, shorter first.
                if (a.size == b.size) {
                    for (index in a.indices) {
                        if (a[index] != b[index]) return a[index] - b[index]
                    }
                    return 0
                }
                return a.size - b.size
            }
            17 -> {
                val a = first as androidx.camera.core.impl.c_2
                val b = second as androidx.camera.core.impl.c_2
                return a.a.compareTo(b.a)
            }
            18 -> {
                val a = first as File; val b = second as File
                val charset = io.sentry.cache.c_2.g
                // Oldest file first, by lastModified.
                return java.lang.Long.compare(a.lastModified(), b.lastModified())
            }
            19 -> {
                val a = first as androidx.compose.ui.node.a_2; val b = second as androidx.compose.ui.node.a_2
                val ta = a.G0.o.E0; val tb = b.G0.o.E0
                // The float read through G0.o.E0 decides first, and r() breaks the tie only when
                // both floats are equal.
                return if (ta == tb) a.r().compareTo(b.r()) else java.lang.Float.compare(ta, tb)
            }
            20 -> {
                val a = first as File
                // Newest file first, the reverse of kind 18.
                return java.lang.Long.compare((second as File).lastModified(), a.lastModified())
            }
            21 -> {
                val a = first as QueuedItem; val b = second as QueuedItem
                // Every QueuedItem passed here must be a KeyedQueuedItem; items are ordered
                // ascending by key.
                return (a as KeyedQueuedItem).key.compareTo((b as KeyedQueuedItem).key)
            }
            22 -> {
                val a = first as Pair<*, *>; val b = second as Pair<*, *>
                // Each Pair reduces to second minus first, and these differences sort ascending;
                // (2, 7) gives 5 and (0, 3) gives 3, so (0, 3) comes first.
                return (a.second as Number).toInt() - (a.first as Number).toInt() -
                    ((b.second as Number).toInt() - (b.first as Number).toInt())
            }
            23 -> {
                val a = first as Size; val b = second as Size
                // Areas are multiplied as Long so large dimensions cannot overflow Int, and signum
                // squeezes the difference to -1, 0 or 1; 1920x1080 against 1280x720 gives 1.
                return java.lang.Long.signum(a.width.toLong() * a.height - b.width.toLong() * b.height)
            }
            // Reverse alphabetical order by file name.
            24 -> { val a = first as File; return (second as File).name.compareTo(a.name) }
            25 -> {
                val a = first as File; val b = second as File
                val name = a.name
                val prefixLength = FileNaming.prefixLength
                // Only the first FileNaming.prefixLength characters of each name are compared; a
                // name shorter than that makes substring throw.
                return name.substring(0, prefixLength).compareTo(b.name.substring(0, prefixLength))
            }
            else -> {
                val a = first as WeightedItem
                // Higher weight sorts first.
                return java.lang.Integer.compare((second as WeightedItem).weight, a.weight)
            }
        }
    }
}
