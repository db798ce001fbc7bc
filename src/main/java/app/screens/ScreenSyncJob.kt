/*
 * Coroutine body that aligns the login view model's screen response with the motion detection view
 * model's locationState. create builds a new copy bound to the given continuation. invoke creates
 * that copy and runs its body at once. The body has no suspension point, so it finishes within
 * that single call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import app.navigation.LoginViewModel
import app.navigation.MotionDetectionViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspend block that brings the screen state's response in line with the shared screen response.
internal class ScreenSyncJob(
    private val screenState: LoginViewModel,
    private val responseHolder: MotionDetectionViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ScreenSyncJob(screenState, responseHolder, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // The scope argument is not used by create, so only the continuation reaches the new copy.
        return (create(p1, p2 as Continuation<*>) as ScreenSyncJob).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(value: Result<Any?>): Any {
        // Rethrows any failure delivered as the resume value before the body starts.
        value.getOrThrow()
        val checker = screenState
        val screenModel = checker.getScreenResponse()
        val launchedEffectState = responseHolder.locationState.value
        // While currentScreenId is non-empty, nothing is synced.
        if (checker.currentScreenId.isNotEmpty()) return Unit
        // With no current response, the shared value is written in. When both exist and differ,
        // updateScreenResponse gets the screen's own current response, not the shared one.
        if (screenModel == null) checker.updateScreenResponse(launchedEffectState)
        else if (!screenModel.equals(launchedEffectState)) checker.updateScreenResponse(screenModel)
        return Unit
    }
}
