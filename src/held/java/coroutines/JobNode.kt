package coroutines

import lockfree.LockFreeNode
import lockfree.Removed

/**
 * A handler node registered with a [JobSupport]; disposing it detaches it from that job.
 */
internal abstract class JobNode : LockFreeNode(), SubscriptionHandle, Incomplete, (Throwable?) -> Unit {
    final override val isActive: Boolean get() = true
    final override val list: NodeList? get() = null

    // Either clears the job's state when this node is that state, or unlinks this node from the job's list.
    final override fun dispose() {
        val job = this.job
        while (true) {
            val state = job.state
            // A state that is not a single node may be a list holding this node; any other state
            // means there is nothing to detach.
            if (state !is JobNode) {
                if (state is Incomplete && state.list != null) {
                    while (true) {
                        val next = this.next
                        // A next link already wrapped in Removed means this node was unlinked
                        // before, so there is nothing more to do.
                        if (next is Removed) {
                            val removedNode = next.ref
                            return
                        }
                        // A node whose next points to itself is linked to no other node.
                        if (next === this) return
                        next as LockFreeNode
                        // Reuses the Removed wrapper cached on next, creating and lazily
                        // publishing one the first time.
                        var removed = LockFreeNode.removedRefUpdater.get(next) as Removed?
                        if (removed == null) {
                            removed = Removed(next)
                            LockFreeNode.removedRefUpdater.lazySet(next, removed)
                        }
                        do {
                            // Retries only while next is unchanged; otherwise the inner loop
                            // re-reads next.
                            if (LockFreeNode.nextUpdater.compareAndSet(this, next, removed)) {
                                next.correctPrev()
                                return
                            }
                        } while (LockFreeNode.nextUpdater.get(this) === next)
                    }
                }
                return // nothing to do -- not in any list
            }
            // This node is not the job's state, so there is nothing to clear.
            if (state !== this) return // nothing to do
            do {
                // Retries while the state is still this node, then the outer loop re-checks the
                // state.
                if (JobSupport.stateRef.compareAndSet(job, state, CoroutineBuilders.EMPTY_ACTIVE)) return
            } while (JobSupport.stateRef.get(job) === state)
        }
    }

    lateinit var job: JobSupport

    open val parent: CoroutineJob get() = this.job

    abstract fun onCancelled(cause: Throwable)

    final override fun toString(): String =
        "${javaClass.simpleName}@${CoroutineBuilders.hexAddress(this)}[job@${CoroutineBuilders.hexAddress(job)}]"
}
