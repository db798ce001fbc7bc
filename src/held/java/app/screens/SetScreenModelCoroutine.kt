package app.screens

import app.continuation.Continuation
import app.coroutines.CoroutineScope
import app.navigation.ActionViewModel2
import app.result.ResultKt
import app.suspendlambda.MixinSuspendLambda
import app.textfield.LoadedState
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

class SetScreenModelCoroutine(
    val viewModel: ActionViewModel2,
    val model: AuxiliaryScreenModel,
    completion: Continuation?
) : MixinSuspendLambda(2, completion), (CoroutineScope, Continuation) -> Any? {

    /**
     * Each start gets a fresh instance bound to the same view model and model.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation {
        return SetScreenModelCoroutine(viewModel, model, completion)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation): Any? {
        return (create(scope, completion) as SetScreenModelCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result)
        // Model is set before the loaded state so observers never see loaded without content.
        viewModel.auxiliaryScreen.value = model
        viewModel.contentState.value = LoadedState
        return Unit
    }
}
