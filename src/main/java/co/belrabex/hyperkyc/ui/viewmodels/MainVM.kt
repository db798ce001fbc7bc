package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import co.belrabex.hyperkyc.core.hv.models.HSRemoteConfig
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.result.HyperKycData
import co.belrabex.hyperkyc.data.network.NetworkRepo
import co.belrabex.hyperkyc.data.network.fetchRemoteConfig
import co.belrabex.hyperkyc.ui.models.FinishWithResultEvent
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.utils.extensions.logDebug
import com.google.gson.Gson
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * Runs a workflow: loads its configs, shows its modules one after another and collects what each
 * gives; when the last module is done the workflow finishes with the collected details.
 */
class MainVM(application: Application) : AndroidViewModel(application) {

    val gson = Gson()

    /** Names one run of the SDK, from the start activity on. */
    var journeyId: String = ""

    lateinit var hyperKycConfig: HyperKycConfig

    private val cacheDir get() = getApplication<Application>().cacheDir

    private val hyperKycData = HyperKycData()
    private var modules: List<WorkflowModule> = emptyList()
    private var moduleIndex = -1

    val uiState = MutableStateFlow<WorkflowUIState>(WorkflowUIState.Loading)

    val finishWorkflowEventFlow = MutableSharedFlow<FinishWithResultEvent>(replay = 1)

    /**
     * Loading, then the loaded value (null when the server had none), Failed when the server
     * answered with an error or an unreadable body, NetworkFailure when it could not be reached.
     */
    private fun <T> load(fetch: suspend () -> T?): Flow<NetworkUIState<T>?> = flow {
        emit(NetworkUIState.Loading)
        val result = runCatching { fetch() }
        result.onSuccess { emit(it?.let { data -> NetworkUIState.Success(data) }) }
        result.onFailure { error ->
            logDebug("load failed: $error")
            emit(
                when (error) {
                    is ConnectException, is UnknownHostException, is SocketTimeoutException -> NetworkUIState.NetworkFailure(error)
                    else -> NetworkUIState.Failed(error)
                }
            )
        }
    }

    fun fetchRemoteConfig(config: HyperKycConfig): Flow<NetworkUIState<HSRemoteConfig>?> =
        load { NetworkRepo.fetchRemoteConfig(config.appId ?: "", cacheDir) }

    fun fetchWorkflowConfig(config: HyperKycConfig): Flow<NetworkUIState<WorkflowConfig>?> =
        load {
            NetworkRepo.prefetchWorkflowConfigDeferred?.await()
                ?: NetworkRepo.callWorkflowConfigFetchAPI(config.appId ?: "", config.workflowId, cacheDir, 60 * 60)
        }

    /** The UI config; a missing one counts as failed, so the collector falls back to the default. */
    fun fetchUIConfig(config: HyperKycConfig): Flow<NetworkUIState<HSUIConfig>> = flow {
        load { NetworkRepo.prefetchUIConfigDeferred?.await() ?: NetworkRepo.callUIConfigFetchAPI(config.appId ?: "", cacheDir, config.workflowId) }
            .collect { emit(it ?: NetworkUIState.Failed()) }
    }

    /** The texts by screen for the config's language (English unless it names another). */
    fun fetchTextConfigs(config: HyperKycConfig): Flow<NetworkUIState<Map<String, Map<String, Any>>>> = flow {
        load {
            NetworkRepo.prefetchTextConfigDeferred?.await()
                ?: NetworkRepo.callTextConfigFetchAPI(config.appId ?: "", config.defaultLangCode ?: "en", config.workflowId, cacheDir)
        }.collect { emit(it ?: NetworkUIState.Failed()) }
    }

    /** Starts the workflow at its first module. */
    fun startWorkflow(workflow: WorkflowConfig) {
        modules = workflow.modules.orEmpty().map { gson.fromJson(gson.toJsonTree(it), WorkflowModule::class.java) }
        moduleIndex = -1
        nextModule()
    }

    /** Keeps a form's values as its module's result (replacing an earlier one) and moves on. */
    fun onFormSubmitted(module: WorkflowModule, values: Map<String, Any?>) {
        hyperKycData.formResults.removeAll(DeleteModuleDataFormResultFilter(module.id))
        hyperKycData.formResults.add(HyperKycData.FormResult(module.id, LinkedHashMap(values)))
        nextModule()
    }

    private fun nextModule() {
        val module = modules.getOrNull(++moduleIndex)
        logDebug("nextModule() $moduleIndex: ${module?.id}")
        when {
            module == null -> finishWorkflowEventFlow.tryEmit(
                FinishWithResultEvent("auto_approved", details(), isWorkflowComplete = true)
            )
            module.type == "form" -> uiState.value = WorkflowUIState.Form(module)
            // The capture modules (documents, face, NFC, video statement) are not part of this build.
            else -> finishWorkflowEventFlow.tryEmit(
                FinishWithResultEvent("error", details(), 106, "module type '${module.type}' is not supported")
            )
        }
    }

    /** The values the forms collected, by component id. */
    private fun details(): Map<String, Any?> =
        LinkedHashMap<String, Any?>().apply { hyperKycData.formResults.forEach { it.data?.let(::putAll) } }
}
