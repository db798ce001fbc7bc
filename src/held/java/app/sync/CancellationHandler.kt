/*
 * Callback that takes a failure cause, which it ignores, and releases the library mutex for the
 * waiter's owner; kind 0 only unlocks, and any other kind first writes that owner into the mutex.
 */
package app.sync

import kotlinx.coroutines.sync.MutexImpl

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class CancellationHandler(private val owner: MutexImpl, private val state: MutexImpl.CancellableContinuationWithOwner, private val kind: Int) : Function1<Throwable?, Unit> {
	override fun invoke(cause: Throwable?) {
		when (kind) {
			0 -> cancel(cause)
			else -> restoreOwnerAndUnlock(cause)
		}
	}
	
	// Hands the lock to the waiter's owner before releasing it.
	fun restoreOwnerAndUnlock(cause: Throwable?) {
		owner.owner.value = state.owner
		owner.unlock(state.owner)
	}
	
	fun cancel(cause: Throwable?) {
		owner.unlock(state.owner)
	}
}
