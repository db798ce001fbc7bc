package com.renvobex.juleo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.network.NetworkRepo
import co.belrabex.hyperkyc.ui.models.FinishWithResultEvent
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.ui.viewmodels.MainVM
import com.google.android.material.textfield.TextInputLayout
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.follow
import com.renvobex.juleo.start.StartSupport.startAt
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/**
 * Identity verification from the start through the KYC SDK: the SDK's activities load the workflow
 * from its config server (the stand-in), show its form, and the result goes back to the app.
 */
@RunWith(RobolectricTestRunner::class)
class KycJobsTest {
    private lateinit var backend: BackendStandIn
    private val phone = "+919800000078"

    @Before
    fun start() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
        NetworkRepo.baseUrl = backend.baseUrl() + "kyc/"
    }

    @After
    fun stop() {
        StartSupport.endActivities()
        backend.stop()
    }

    /** Hands [child]'s result, once it has finished, back to [parent]. */
    private fun handBack(parent: Activity, child: Activity, intent: Intent) {
        assertTrue(StartSupport.idleUntil { child.isFinishing })
        shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun field(activity: Activity, hint: String): TextInputLayout =
        views(activity.window.decorView).filterIsInstance<TextInputLayout>().first { it.hint == hint }

    @Test
    fun verificationFromTheStartRunsTheKycFormAndSubmitsItsResult() {
        val app = startAt(backend, phone, "verification", "Start verification")
        val step = backend.user(phone).step
        tap("Start verification")
        val (configLoading, toConfigLoading) = follow(app)
        val (workflowLoading, toWorkflowLoading) = follow(configLoading)
        val (workflow, toWorkflow) = follow(workflowLoading)
        assertTrue(StartSupport.idleUntil { views(workflow.window.decorView).any { it is TextView && it.text == "Your details" } })

        val submit = views(workflow.window.decorView).first { it is TextView && it.text == "Continue" }
        field(workflow, "Full name").editText!!.setText("Asha Rao")
        // An invalid PAN keeps the form open; a valid one ends the workflow.
        field(workflow, "PAN").editText!!.setText("ABCDE1234")
        submit.performClick()
        StartSupport.idleUntil(1_000) { false }
        assertFalse(workflow.isFinishing)
        assertEquals("Enter a valid PAN", field(workflow, "PAN").error)
        field(workflow, "PAN").editText!!.setText("ABCDE1234F")
        submit.performClick()

        handBack(workflowLoading, workflow, toWorkflow)
        handBack(configLoading, workflowLoading, toWorkflowLoading)
        handBack(app, configLoading, toConfigLoading)
        assertTrue(StartSupport.idleUntil { backend.user(phone).step == step + 1 })
        val submitted = backend.submissions().last { it.path == "/gw/api/submitverificationdata" }.body
        assertEquals("auto_approved", submitted["status"])
        assertEquals(mapOf("name" to "Asha Rao", "pan" to "ABCDE1234F"), submitted["details"])
    }

    /**
     * The workflow's rules: modules run in order, the result holds every form's values, and a
     * module this build cannot run ends the workflow with an error instead of leaving it open.
     */
    @Test
    fun workflowRunsItsModulesInOrderAndEndsWithTheFormsValues() {
        val form = { id: String -> WorkflowModule(id, "form") }
        val vm = MainVM(RuntimeEnvironment.getApplication())
        vm.startWorkflow(WorkflowConfig(modules = listOf(mapOf("id" to "first", "type" to "form"), mapOf("id" to "second", "type" to "form"))))
        assertEquals(form("first"), (vm.uiState.value as WorkflowUIState.Form).module)
        vm.onFormSubmitted(form("first"), mapOf("name" to "Asha"))
        assertEquals(form("second"), (vm.uiState.value as WorkflowUIState.Form).module)
        vm.onFormSubmitted(form("second"), mapOf("city" to "Pune"))
        assertEquals(FinishWithResultEvent("auto_approved", mapOf("name" to "Asha", "city" to "Pune"), isWorkflowComplete = true),
            vm.finishWorkflowEventFlow.replayCache.single())

        val again = MainVM(RuntimeEnvironment.getApplication())
        again.startWorkflow(WorkflowConfig(modules = listOf(mapOf("id" to "first", "type" to "form"), mapOf("id" to "selfie", "type" to "face"))))
        again.onFormSubmitted(form("first"), mapOf("name" to "Asha"))
        val end = again.finishWorkflowEventFlow.replayCache.single()
        assertEquals("error" to false, end.status to end.isWorkflowComplete)
    }
}
