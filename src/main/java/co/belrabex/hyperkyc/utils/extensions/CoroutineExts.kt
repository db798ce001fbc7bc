/*
 * Suspending helpers run a block on the Default, IO or Main dispatcher through withContext and
 * return its result; each accepts a replacement dispatcher.
 */
package co.belrabex.hyperkyc.utils.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> onDefault(dispatcher: CoroutineDispatcher = Dispatchers.Default, block: suspend CoroutineScope.() -> T): T =
    withContext(dispatcher) {
        // The block's result or thrown exception reaches the caller after resuming on the original
        // context.
        block()
    }

suspend fun <T> onIO(dispatcher: CoroutineDispatcher = Dispatchers.IO, block: suspend CoroutineScope.() -> T): T =
    withContext(dispatcher) {
        block()
    }

suspend fun <T> onUI(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> T): T =
    withContext(dispatcher) {
        block()
    }
