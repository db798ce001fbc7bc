/*
 * Each wrapper runs a suspending block on a dispatcher and returns its result by delegating to
 * withContext. The caller may pass another dispatcher in place of the default.
 */
package co.belrabex.encoder.utils.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> onDefault(
    context: CoroutineDispatcher = Dispatchers.Default,
    block: suspend CoroutineScope.() -> T
) = withContext(context, block)

suspend fun <T> onIO(
    context: CoroutineDispatcher = Dispatchers.IO, block: suspend CoroutineScope.() -> T
) = withContext(context, block)

/**
 * Dispatchers.Main needs a main-thread dispatcher such as Android's.
 */
suspend fun <T> onUI(
    context: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> T
) = withContext(context, block)
