package com.renvobex.juleo.models.dataModels.remote

import com.renvobex.juleo.models.dataModels.action.Direction
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import screen.BaseResponseMapper

/**
 * A screen response as the network layer reads it: Moshi built as the app builds it (the Retrofit
 * converter uses a plain Moshi too), BaseResponse through the generated adapters, then
 * BaseResponseMapper.
 */
class ScreenResponseJsonTest {
    private val moshi = Moshi.Builder().build()
    private val adapter = moshi.adapter(BaseResponse::class.java)

    private val screenJson = """
        {"status_code": 200, "status": "success", "extra": {"ignored": [1, 2]},
         "response": {"current_screen_id": "info_1", "question_order": ["q1", "q2"], "ui": [
          {"screen_config": {"screen_type": "info_screen", "id": "info_1",
             "tracking_data": [{"table_name": "screens", "screen_id": "info_1"}]},
           "info_screen": {
             "header": {"title": {"text": "Welcome", "color": {"tint": "100", "type": "wine"}},
                        "left_button": {"size": "icon", "button_state": 0}},
             "body": {"layout": {"v_list": {"selection_type": 2, "max_no_of_items_selectable": 3, "items": [
               {"list_item": {"id": "li_1", "is_selected": true,
                 "properties": {"title": {"text": "Pick me"},
                   "right_component": {"border": {"width": 1.5, "shape": {"top_left_radius": 8}},
                                       "image": {"url": "https://x/y.png"},
                                       "map": {"marker_lat": "12.9", "marker_long": "77.6", "show_curr_location": true, "marker_title": "Cafe"}}},
                 "click_action": {"type": "navigate_to_screen", "perform_haptic": true,
                   "navigate_to_screen": {"next_screen_id": "q1", "next_screen_type": "question_screen", "direction": "backward"}}}}
             ]}}},
             "footer": {"button_1": {"title": {"text": "Next"}, "click_action": {"type": "submit_question_response", "post_data": "{}"}}}
           }},
          {"screen_config": {"screen_type": "question_screen", "id": "q1"}, "question_screen": {}}
         ]}}
    """.trimIndent()

    @Test
    fun screenResponseParsesJoinsAndWritesBack() {
        val base = adapter.fromJson(screenJson)!!
        assertEquals(200, base.statusCode)

        val screens = BaseResponseMapper.toScreenResponse(base)!!
        assertEquals("info_1", screens.currentScreenId)
        assertEquals(listOf("q1", "q2"), screens.questionOrder)
        assertEquals(setOf("info_1", "q1"), screens.ui!!.keys)

        val ui = screens.ui!!["info_1"]!!
        assertEquals("screens", ui.screenConfig.trackingData!!.single().tableName)
        val info = ui.infoScreen!!
        assertEquals("wine", info.header!!.title!!.color.type)
        val item = info.body!!.layout!!.vList!!.items!!.single().listItem!!
        assertEquals("Pick me", item.properties!!.title!!.text)
        val component = item.properties!!.rightComponent!!
        assertEquals(true, component.map!!.showCurrLocation)
        assertEquals(8.0, component.border.shape!!.topLeftRadius, 0.0)
        val click = item.clickAction!!
        assertEquals(ActionType.NAVIGATE_TO_SCREEN, ActionType.getType(click.type))
        assertEquals(Direction.BACKWARD, click.navigateToScreen!!.directionType)
        assertEquals("{}", info.footer!!.button1!!.clickAction!!.postData)

        // Writing back and reading again gives the same models, also for the joined screens.
        assertEquals(base, adapter.fromJson(adapter.toJson(base)))
        val screensAdapter = moshi.adapter(ScreenResponseObject::class.java)
        assertEquals(screens, screensAdapter.fromJson(screensAdapter.toJson(screens)))
    }

    @Test
    fun missingOrMalformedRequiredFieldsFail() {
        // A missing key is reported once its object is closed, when the reader already points past it.
        val noConfig = """{"response": {"ui": [{"info_screen": {}}]}}"""
        assertEquals(
            "Required value 'screenConfig' (JSON name 'screen_config') missing at \$.response.ui[1]",
            assertThrows(JsonDataException::class.java) { adapter.fromJson(noConfig) }.message
        )
        val nullColor = """{"response": {"ui": [{"screen_config": {}, "info_screen": {"bg_color": null}}]}}"""
        assertEquals(
            "Non-null value 'bgColor' (JSON name 'bg_color') was null at \$.response.ui[0].info_screen.bg_color",
            assertThrows(JsonDataException::class.java) { adapter.fromJson(nullColor) }.message
        )
        val noTint = """{"response": {"ui": [{"screen_config": {}, "info_screen": {"bg_color": {"type": "wine"}}}]}}"""
        assertEquals(
            "Required value 'tint' missing at \$.response.ui[0].info_screen.bg_color",
            assertThrows(JsonDataException::class.java) { adapter.fromJson(noTint) }.message
        )
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"status_code": "ok"}""") }
    }
}
