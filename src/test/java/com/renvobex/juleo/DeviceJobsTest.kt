package com.renvobex.juleo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import com.google.android.gms.maps.MapView
import com.renvobex.juleo.start.StartSupport
import com.renvobex.juleo.start.StartSupport.shows
import com.renvobex.juleo.start.StartSupport.tap
import com.renvobex.juleo.start.StartSupport.textFields
import com.renvobex.juleo.start.StartSupport.type
import com.renvobex.juleo.start.StartSupport.views
import com.renvobex.juleo.start.StartSupport.windowTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.backend.BackendStandIn
import stubs.location.ShadowLocationServices

/**
 * The device jobs (contacts, location, the bump, outbound actions, permissions, network
 * status, tracking), run from the start (MainActivity) by a signed-in user against the backend
 * stand-in; the device screens are opened by a notification link (stubs/backend/data/screens/device*.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp",
    shadows = [ShadowLocationServices::class, DeviceJobsTest.ShadowAppsFlyer::class],
    instrumentedPackages = ["com.google.android.gms.location", "com.appsflyer.internal"]
)
class DeviceJobsTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = StartSupport.startBackend()
        StartSupport.signIn(backend, phone)
    }

    @After
    fun stopBackend() {
        StartSupport.endActivities()
        backend.stop()
    }

    private fun start(intent: Intent? = null): Activity =
        StartSupport.launch(MainActivity::class.java, intent).get()

    private val phone = "+919800000018"
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** Opens the stand-in's screen [id] as a tapped notification does. */
    private fun open(id: String): Activity = start(Intent(app, MainActivity::class.java).putExtra("link", "juleo://screen/$id"))

    private fun posted(path: String) = backend.submissions().filter { it.path == path }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** The phone's address book: one contact with two numbers. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection ?: arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)).apply {
                addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) "+919800000001" else "Asha" })
                addRow(projection.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) "+919800000002" else "Asha" })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** The events AppsFlyer's SDK (its implementation class, AFa1eSDK in 6.12.2) is given to log. */
    @Implements(className = "com.appsflyer.internal.AFa1eSDK")
    class ShadowAppsFlyer {
        companion object { val events = mutableListOf<Pair<String, Map<String, Any>?>>() }

        @Implementation
        fun logEvent(context: Context, name: String, values: Map<String, Any>?) { events.add(name to values) }
    }

    @Test
    fun sharedContactsReachTheBackendAndTheNextScreenShows() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        grant(Manifest.permission.READ_CONTACTS)
        val activity = open("device")
        shows("Share my contacts")
        tap("Share my contacts")
        shows("Almost there")
        val sent = posted("/gw/api/submitcontacts").single().body.toString()
        assertTrue(sent, sent.contains("+919800000001") && sent.contains("+919800000002") && sent.contains("Asha"))
    }

    @Test
    fun contactsPermissionGrantedInTheRequestSharesTheContacts() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val activity = open("device")
        shows("Share my contacts")
        tap("Share my contacts")
        val request = shadowOf(activity).lastRequestedPermission!!
        grant(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shows("Almost there")
        assertEquals(1, posted("/gw/api/submitcontacts").size)
    }

    @Test
    fun deniedContactsPermissionRunsTheNegativeActionAndSendsNothing() {
        val activity = open("device")
        shows("Share my contacts")
        tap("Share my contacts")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request?.requestedPermissions?.toList())
        activity.onRequestPermissionsResult(request!!.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shows("Almost there")
        assertTrue(posted("/gw/api/submitcontacts").isEmpty())
    }

    @Test
    fun screenAndResponseTrackingDataIsForwardedToAppsFlyer() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        grant(Manifest.permission.READ_CONTACTS)
        val activity = open("device")
        shows("Share my contacts")
        assertTrue(ShadowAppsFlyer.events.toString(), ShadowAppsFlyer.events.contains("device_screen_view" to mapOf<String, Any>("screen" to "device")))
        tap("Share my contacts")
        assertTrue(ShadowAppsFlyer.events.toString(), StartSupport.idleUntil(20_000) { ShadowAppsFlyer.events.any { it.first == "submitcontacts" } })
    }

    @Test
    fun withoutANetworkTheScreenSaysSoAndTryAgainLoadsIt() {
        val port = java.net.URL(backend.baseUrl()).port
        backend.stop()
        val activity = open("device")
        shows("Internet is still missing")
        backend = BackendStandIn.start(port, "stubs/backend/data")
        StartSupport.signIn(backend, phone)
        tap("Try again")
        shows("Share my contacts")
    }

    @Test
    fun sharedLocationIsSubmittedAndItsActionRuns() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open("device")
        shows("Share my location")
        tap("Share my location")
        shows("Almost there")
        val sent = posted("/gw/api/submitlocation").single().body
        assertEquals("device", sent["post_data"])
        assertEquals(12.9716, sent["latitude"])
    }

    @Test
    fun aBumpGestureIsReportedToTheBackend() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE).also { sensors.addSensor(it) }
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val activity = open("device")
        shows("Bump phones")
        tap("Bump phones")
        assertTrue(StartSupport.idleUntil(30_000) { sensors.listeners.isNotEmpty() })
        // A forward lean (gyroscope x below -0.5) and 300 ms later a sudden stop (accelerometer z above 5).
        repeat(5) { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(-1f, 0f, 0f)).build(), gyroscope) }
        Thread.sleep(300)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 12f)).build(), accelerometer)
        assertTrue(StartSupport.idleUntil(20_000) { posted("/gw/api/initiatebump").isNotEmpty() })
        assertEquals("device", posted("/gw/api/initiatebump").single().body["post_data"])
        // The backend's answer (stop_bump) ends the gesture detection.
        assertTrue(StartSupport.idleUntil(10_000) { sensors.listeners.isEmpty() })
    }

    @Test
    fun aStopMoreThanASecondAfterTheLeanIsNoBump() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE).also { sensors.addSensor(it) }
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val activity = open("device")
        shows("Bump phones")
        tap("Bump phones")
        assertTrue(StartSupport.idleUntil(30_000) { sensors.listeners.isNotEmpty() })
        repeat(5) { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(-1f, 0f, 0f)).build(), gyroscope) }
        Thread.sleep(1200)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 12f)).build(), accelerometer)
        StartSupport.idleUntil(2_000) { false }
        assertTrue(posted("/gw/api/initiatebump").isEmpty())
        assertTrue(sensors.listeners.isNotEmpty())
    }

    /** Apps on the device that take [action] for [scheme] links (calendar, mail, dialer, maps, browser). */
    private fun installHandler(action: String, scheme: String) {
        val component = ComponentName("com.example.$scheme", "Handler")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
    }

    @Test
    fun outboundActionsStartTheirIntents() {
        installHandler(Intent.ACTION_INSERT, "content")
        installHandler(Intent.ACTION_SENDTO, "mailto")
        installHandler(Intent.ACTION_DIAL, "tel")
        installHandler(Intent.ACTION_VIEW, "geo")
        installHandler(Intent.ACTION_VIEW, "https")
        val activity = open("device_links")
        shows("Stay in touch")
        fun started(text: String): Intent? {
            tap(text)
            return shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
        val store = "market://details?id=" + activity.packageName
        assertEquals(store, started("Open the store page")?.data.toString())
        assertEquals(store, started("Rate us")?.data.toString())
        val calendar = started("Add the meetup to my calendar")!!
        assertEquals(Intent.ACTION_INSERT to CalendarContract.Events.CONTENT_URI, calendar.action to calendar.data)
        assertEquals("Juleo meetup", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(150 * 60_000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        val email = started("Email us")!!
        assertEquals("mailto:" to listOf("care@example.com"), email.data.toString() to email.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        val sms = started("Text us")!!
        assertEquals("smsto:+919800000099" to "Hi", sms.data.toString() to sms.getStringExtra("sms_body"))
        assertEquals(Intent.ACTION_DIAL to "tel:+919800000098", started("Call us")?.let { it.action to it.data.toString() })
        assertEquals("geo:0,0?q=12.9716,77.5946", started("Find the venue")?.data.toString())
        assertEquals("https://example.com/guidelines", started("Read the guidelines")?.data.toString())
    }

    @Test
    fun typedCityGetsSuggestionsFromTheBackend() {
        val activity = open("device")
        shows("Add my city")
        tap("Add my city")
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(20_000) { windowTexts().contains("Where do you live?") })
        type("Bh")
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(20_000) { windowTexts().contains("Bhopal") })
        assertTrue(windowTexts().toString(), "Bengaluru" !in windowTexts())
        val asked = posted("/gw/api/autocomplete").last().body
        assertEquals("city" to "Bh", asked["type"] to asked["input"])
    }

    @Test

    fun aCountryPickedInThePickerSetsTheLoginsCallingCode() {
        app.getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit().remove("KEY_ACCESS_TOKEN").remove("KEY_REFRESH_TOKEN").commit()
        val activity = start()
        shows("Get started")
        repeat(6) { tap("Get started"); StartSupport.idleUntil(1100) { false } }
        shows("What's your number?")
        tap("+91")
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(20_000) { windowTexts().contains("Afghanistan") })
        // A text that matches no country empties the list.
        type("Zzz", textFields().last())
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(10_000) { "Afghanistan" !in windowTexts() })
        type("Sing", textFields().last())
        assertTrue(windowTexts().toString(), StartSupport.idleUntil(10_000) { windowTexts().contains("Singapore") && "Afghanistan" !in windowTexts() })
        tap("Singapore")
        assertTrue(StartSupport.screenTexts(activity).toString(), StartSupport.idleUntil(10_000) { StartSupport.screenTexts(activity).contains("+65") })
    }

    @Test
    fun aMapComponentShowsTheMap() {
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        val activity = open("device_map")
        shows("The venue")
        assertTrue(StartSupport.idleUntil(10_000) { views(activity.window.decorView).any { it is MapView } })
        assertEquals(null, crash)
    }
}
