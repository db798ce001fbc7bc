package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Passes the id and previous segment through, with a pointer count of zero.
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
object SegmentCreator : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {

	// New segment linked to the previous one, with no pointers yet.
	override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
}
