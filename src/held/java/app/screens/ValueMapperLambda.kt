/*
 * Adapts a one-argument callback to many call shapes, chosen by the integer id. Each branch casts
 * the incoming value to the type it expects and passes that value, or one derived from it, to the
 * callback. It then returns either Unit or a value built from the callback's result, and a value
 * of the wrong type makes the cast throw ClassCastException. The file-level suppression lets cases
 * 9 and 10 reach Compose's internal snapshot lock, id counter and open-snapshot set, which they
 * change only inside synchronized(lock).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import android.location.Location
import androidx.compose.runtime.snapshots.ReadonlySnapshot
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.lock
import androidx.compose.runtime.snapshots.nextSnapshotId
import androidx.compose.runtime.snapshots.openSnapshots
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import java.time.LocalDate
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Lambda

/**
 * The id is fixed at construction, so an instance always takes the same branch; ids above 28 or
 * below 0 fall to the Pair-forwarding else branch.
 */
class ValueMapperLambda(val id: Int, val callback: (Any?) -> Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        return when (id) {
            0 -> {
                val clickAction = param as ClickActionModel
                // The click action goes to the callback as the first half of a Pair whose second
                // half is null.
                callback.invoke(Pair(clickAction, null))
                Unit
            }
            1 -> {
                // Unlike the other Pair cases, this cast allows null, so a null input reaches the
                // callback as null.
                callback.invoke(param as Pair<*, *>?)
                Unit
            }
            2 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            3 -> {
                callback.invoke(param as Result<*>)
                Unit
            }
            4 -> {
                // Returns the callback's result instead of Unit. The Long division truncates, so
                // 2,500,000 arrives as 2 and 999,999 as 0.
                callback.invoke((param as Number).toLong() / 1000000L)
            }
            5 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            6 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            7 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            8 -> {
                val location = param as Location?
                if (location != null) {
                    callback.invoke(location)
                }
                Unit
            }
            9 -> {
                val invalid = param as SnapshotIdSet
                // Reading and incrementing the shared counter inside the lock keeps two concurrent
                // callers from getting the same id.
                val snapshotId = synchronized(lock) { nextSnapshotId++ }
                ReadonlySnapshot(snapshotId, invalid, callback as ((Any) -> Unit)?)
            }
            10 -> {
                // Here the callback builds the snapshot, and its id is added to the open set under
                // the same lock before the snapshot is returned.
                val snapshot = callback.invoke(param as SnapshotIdSet) as Snapshot
                synchronized(lock) {
                    openSnapshots = openSnapshots.set(snapshot.id)
                }
                snapshot
            }
            11 -> {
                val size = param as IntSize
                // Only the height passes through the callback and the width is kept: a 100 by 40
                // size with a doubling callback becomes 100 by 80.
                IntSize(size.width, (callback.invoke(size.height) as Number).toInt())
            }
            12 -> {
                val size = param as IntSize
                IntSize(size.width, (callback.invoke(size.height) as Number).toInt())
            }
            13 -> {
                val size = param as IntSize
                // The width goes through the callback to become x, with y pinned to 0; cases 14
                // and 16 map the height to y instead.
                IntOffset((callback.invoke(size.width) as Number).toInt(), 0)
            }
            14 -> {
                val size = param as IntSize
                IntOffset(0, (callback.invoke(size.height) as Number).toInt())
            }
            15 -> {
                val size = param as IntSize
                IntOffset((callback.invoke(size.width) as Number).toInt(), 0)
            }
            16 -> {
                val size = param as IntSize
                IntOffset(0, (callback.invoke(size.height) as Number).toInt())
            }
            17 -> {
                callback.invoke((param as Number).toLong())
            }
            18 -> {
                // error throws IllegalStateException with the parameter's text, so this branch
                // never returns a value.
                error(param.toString())
                throw NullPointerException()
            }
            19 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            20 -> {
                val value = param as Boolean
                callback.invoke(value)
                Unit
            }
            21 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            22 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            23 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            24 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            25 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            26 -> {
                callback.invoke(param as String)
                Unit
            }
            27 -> {
                val snappedDate = param as LocalDate
                // Gives day, month and four-digit year separated by spaces, with day and month
                // zero-padded to two digits.
                val formatter = DateTimeFormatter.ofPattern("dd MM yyyy")
                val formatted = snappedDate.format(formatter)
                callback.invoke(formatted)
                Unit
            }
            28 -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
            else -> {
                callback.invoke(param as Pair<*, *>)
                Unit
            }
        }
    }
}
