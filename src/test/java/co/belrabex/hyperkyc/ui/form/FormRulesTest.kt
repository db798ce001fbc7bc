package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.FragmentActivity
import co.belrabex.hyperkyc.core.eval
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties.Section.Component
import com.google.android.material.textfield.TextInputLayout
import com.renvobex.juleo.start.StartSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The form's rules, grouped: the rule language, the show/enable/require rules over the entered
 * values, and the validations of a value.
 */
@RunWith(RobolectricTestRunner::class)
class FormRulesTest {
    @After
    fun endActivities() = StartSupport.endActivities()

    private val form = FormFragment().apply {
        values["country"] = "IN"
        values["age"] = "17"
        values["name"] = ""
    }

    @Test
    fun ruleLanguage() {
        assertTrue(eval("'IN' == 'IN' && 21 >= 18"))
        assertFalse(eval("'IN' != 'IN' || 2 < 1"))
        assertTrue(eval("!(1 > 2) && (yes || no)"))
        assertTrue(eval("10 > 9"))
        assertFalse(eval("'10' < '9' && 1 == 2"))
        assertFalse(eval("'unterminated"))
    }

    @Test
    fun showEnableAndRequireRules() {
        assertEquals("'IN' == 'IN' && 'x'", form.stringInjectFromVariables("country.value == 'IN' && 'x'"))
        assertTrue(form.isVisible(Component(id = "pan", type = "text", visible = "country.value == 'IN'")))
        assertFalse(form.isVisible(Component(id = "ssn", type = "text", visible = "country.value == 'US'")))
        assertTrue(form.isVisible(Component(id = "note", type = "text")))
        assertFalse(form.isEnabled(Component(id = "drive", type = "checkbox", enabled = "age.value >= 18")))
        assertTrue(form.isRequired(Component(id = "name", type = "text", required = "yes")))
        assertFalse(form.isRequired(Component(id = "nick", type = "text", required = "no")))
        // A reference to no known component is left as it is.
        assertEquals("city.value == 'x'", form.stringInjectFromVariables("city.value == 'x'"))
    }

    @Test
    fun validations() {
        val name = Component(id = "name", type = "text", title = "Name", required = "yes")
        assertEquals("Name is required", form.validate(name))
        assertNull(form.validate(name.copy(required = "country.value == 'US'")))

        val pin = Component(
            id = "pin", type = "text",
            validation = listOf(Component.Validation("regex", "[0-9]{6}", "PIN must have 6 digits")),
        )
        assertEquals("PIN must have 6 digits", form.validate(pin, "12a456"))
        assertNull(form.validate(pin, "560001"))

        val age = Component(
            id = "age", type = "text",
            validation = listOf(Component.Validation("rule", "age.value >= 18", "You must be 18 or older")),
        )
        assertEquals("You must be 18 or older", form.validate(age))
        form.values["age"] = "18"
        assertNull(form.validate(age))
    }

    /** A container's children are bound like the form's own components: typing in one stores its value. */
    @Test
    fun containerChildrenAreBound() {
        val box = Component(id = "box", type = "container", subComponents = listOf(Component(id = "city", type = "text", title = "City")))
        val fragment = FormFragment().apply {
            module = WorkflowModule("f", "form", WorkflowModule.Properties(listOf(WorkflowModule.Properties.Section("s", listOf(box)))))
        }
        val activity = StartSupport.launch(FragmentActivity::class.java).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val city = StartSupport.views(activity.window.decorView).filterIsInstance<TextInputLayout>().first()
        assertEquals("City", city.hint)
        city.editText!!.setText("Pune")
        assertEquals("Pune", fragment.values["city"])
    }
}
