package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Same construction as SegmentCreator: the given id, previous segment, and zero pointers.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object SegmentCreatorRef : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
	
	// New segment linked to the previous one, with no pointers yet.
	override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
}
