package co.belrabex.hyperkyc.data.network

/**
 * Rethrows the given throwable unchanged, so it can stand as a failure handler that never swallows
 * errors.
 */
object PushTransactionStateResponse : (Throwable) -> Unit {
    // Passes the failure on to the caller
    override fun invoke(it: Throwable) {
        throw it
    }
}
