/*
 * Coroutine body that stores the captured model in the view model's auxiliaryScreen and then sets
 * contentState to LoadedState. It has no suspension point, so it finishes in one step. create
 * copies the captured values into a new instance for each start, and invoke runs that instance at
 * once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.navigation.AuxiliaryScreenViewModel
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

internal class SetScreenModelCoroutine(
    val viewModel: AuxiliaryScreenViewModel,
    val model: AuxiliaryScreenModel,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SetScreenModelCoroutine(viewModel, model, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as SetScreenModelCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed into the resume is rethrown here, before either state changes.
        result.getOrThrow()
        viewModel.auxiliaryScreen.value = model
        viewModel.contentState.value = LoadedState
        return Unit
    }
}
