/*
 * Packs a pair of ints into one long and finds the innermost start destination of a navigation
 * graph.
 */
package app.ui.screens

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import java.util.NoSuchElementException

// Packs i into the high 32 bits and i + i2 into the low 32 bits.
fun packLongs(i: Int, i2: Int): Long {
    return (i.toLong() shl 32) or ((i2 + i).toLong() and 4294967295L)
}

public fun NavGraph.lastElement(): NavDestination {
    // Descends through start destinations while each is itself a graph. An unresolved first start
    // id leaves the sequence empty, which throws below.
    val iterator = generateSequence(this.findNode(this.startDestinationId, true)) { destination ->
        (destination as? NavGraph)?.let { it.findNode(it.startDestinationId) }
    }.iterator()

    if (!iterator.hasNext()) {
        throw NoSuchElementException("Sequence is empty.")
    }
    var lastOrNull = iterator.next()
    while (true) {
        if (iterator.hasNext()) {
            lastOrNull = iterator.next()
        } else {
            return lastOrNull
        }
    }

}
