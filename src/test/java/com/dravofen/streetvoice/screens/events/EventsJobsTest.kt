/*
 * Tests the events tab and holds the helpers that the other test files in this package share. The
 * tests have an OtherUser add events through the server's HTTP API, place the device with
 * deviceAt, then check the list, the calendar and the card toggles against the server. OtherUser
 * signs up, signs in and makes a profile in its constructor, then sends every request with the
 * token it got back. The top-level functions find shown fragments and dialogs, tap text inside
 * dialogs and start a swipe refresh.
 */
package com.dravofen.streetvoice.screens.events

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.common.views.calendar.CalendarAdapter
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.ui.adapters.EventAdapter
import com.dravofen.streetvoice.screens.events.ui.fragments.EventsFragment
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The device position that deviceAt reports in these tests; events are placed near it or far from
 * it.
 */
const val HERE_LAT = 50.4501
const val HERE_LON = 30.5234
/**
 * Seconds in a day, 86400, because event times on the server are in seconds.
 */
const val DAY = 24 * 3600L

@RunWith(AppTestRunner::class)
class EventsJobsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private lateinit var org: OtherUser

    @Before
    fun setUp() {
        org = OtherUser(server, "org@example.org", "Orga")
    }

    private fun openEventsTab(): Pair<MainActivity, View> {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        deviceAt(HERE_LAT, HERE_LON)
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabEvents).performClick()
        // Only waits for any EventsFragment that has a view; the list itself may still be loading.
        Launcher.waitUntil { main.supportFragmentManager.fragments.any { it is EventsFragment && it.view != null } }
        return main to main.top(EventsFragment::class.java)!!.requireView()
    }

    @Test
    fun eventsTabListsNearbyEventsWithTheirDaysAndPullToRefreshReloads() {
        // 0.01 degrees of latitude is about 1.1 km, so this event is near the device.
        val jam = org.addEvent("Square jam", HERE_LAT + 0.01, HERE_LON, daysAhead = 2)
        org.addEvent("Harbour show", 46.48, 30.72, daysAhead = 3) // Odesa: beyond 50 km
        val (_, view) = openEventsTab()
        val list = view.findViewById<RecyclerView>(R.id.rvEvents)
        // A count of 1 means the far event is not listed.
        Launcher.waitUntil { list.adapter!!.itemCount == 1 && Launcher.visibleTexts(list).contains("Square jam") }
        assertTrue(Launcher.visibleTexts(list).containsAll(listOf("Orga", "1 coming", "0")))
        // The pattern must match the calendar items' date strings; dateBegin is in seconds, so it
        // is multiplied by 1000.
        val day = SimpleDateFormat("dd.MM.yyyy").format(Date(jam.get("dateBegin").asLong * 1000))
        val calendar = view.findViewById<RecyclerView>(R.id.calendarView).adapter as CalendarAdapter
        assertTrue(calendar.items.any { it.date == day && it.active })

        // Added after the first load, so it can only appear after the refresh below.
        org.addEvent("Night session", HERE_LAT, HERE_LON + 0.02, daysAhead = 5)
        pullToRefresh(view.findViewById(R.id.refreshEvent))
        // After the refresh, the two nearby events come in this order: the one two days ahead,
        // then the one five days ahead.
        Launcher.waitUntil { (list.adapter as EventAdapter).items.map { (it as EventItem).description } == listOf("Square jam", "Night session") }
    }

    @Test
    fun eventsAreListedWhenTheAddressLookupFails() {
        org.addEvent("Square jam", HERE_LAT, HERE_LON)
        // From here on the geocoder fails every lookup, but the list must still fill.
        TestGeocoder.goOffline()
        val (_, view) = openEventsTab()
        Launcher.waitUntil { Launcher.visibleTexts(view.findViewById(R.id.rvEvents)).contains("Square jam") }
    }

    @Test
    fun noEventsNearbyShowsTheEmptyText() {
        org.addEvent("Harbour show", 46.48, 30.72)
        val (main, view) = openEventsTab()
        Launcher.waitUntil { Launcher.visibleTexts(view).contains(main.getString(R.string.emptyEvents)) }
    }

    @Test
    fun cardJoinsLikesRepostsAndSharesAndTheServerFollows() {
        val jam = org.addEvent("Square jam", HERE_LAT, HERE_LON)
        val id = jam.get("eventId").asString
        val (main, view) = openEventsTab()
        val list = view.findViewById<RecyclerView>(R.id.rvEvents)
        Launcher.waitUntil { Launcher.visibleTexts(list).contains("Square jam") }
        val card = list.getChildAt(0)

        card.findViewById<View>(R.id.btnJoin).performClick()
        card.findViewById<View>(R.id.iconLike).performClick()
        card.findViewById<View>(R.id.iconRepost).performClick()
        assertEquals("1", card.findViewById<TextView>(R.id.textLike).text)
        assertEquals("1", card.findViewById<TextView>(R.id.textRepost).text)
        // Checks that the adapter's item changed too, not only the views.
        val item = (list.adapter as EventAdapter).items[0] as EventItem // what a rebound row shows
        assertTrue(item.liked)
        assertTrue(item.reposted)
        // The join count goes from 1, the organizer, to 2, and the record holds one like and one
        // repost.
        Launcher.waitUntil { org.event(id).run { get("joined").asInt == 2 && record().get("likes").asInt == 1 && record().get("reposts").asInt == 1 } }

        card.findViewById<View>(R.id.btnJoin).performClick()
        card.findViewById<View>(R.id.iconLike).performClick()
        card.findViewById<View>(R.id.iconRepost).performClick()
        assertEquals("0", card.findViewById<TextView>(R.id.textLike).text)
        assertEquals("0", card.findViewById<TextView>(R.id.textRepost).text)
        assertFalse(item.liked || item.reposted)
        Launcher.waitUntil { org.event(id).run { get("joined").asInt == 1 && record().get("likes").asInt == 0 && record().get("reposts").asInt == 0 } }

        card.findViewById<View>(R.id.iconShare).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and the share text includes the event title.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Square jam"))
    }

    @Test
    fun cardJoinThatFailsPutsTheToggleBack() {
        val id = org.addEvent("Square jam", HERE_LAT, HERE_LON).get("eventId").asString
        val (main, view) = openEventsTab()
        val list = view.findViewById<RecyclerView>(R.id.rvEvents)
        Launcher.waitUntil { Launcher.visibleTexts(list).contains("Square jam") }
        // Removing the event on the server makes the join request fail.
        org.call("GET", "/api/v1/events/remove/$id")

        val join = list.getChildAt(0).findViewById<ToggleButton>(R.id.btnJoin)
        join.performClick()
        assertTrue(join.isChecked)
        // The card is looked up again, since the row may be rebound after the failure.
        Launcher.waitUntil { !list.getChildAt(0).findViewById<ToggleButton>(R.id.btnJoin).isChecked }
        Launcher.waitUntil { dialogTexts(main).contains(main.getString(R.string.error)) }
    }
}

/** A second user working the server's HTTP API directly, so the app keeps its own sign-in. */
class OtherUser(private val server: ApiServer, email: String, name: String) {
    /**
     * Null during register and authorize, so those requests carry no Authorization header; every
     * call after that sends the token.
     */
    private var token: String? = null
    val id: String

    /**
     * The order matters: the account must exist before authorize, and the profile request needs
     * the token.
     */
    init {
        call("POST", "/api/v1/register", json("email" to email, "password" to "pass1234"))
        token = call("POST", "/api/v1/authorize", json("email" to email, "password" to "pass1234")).asJsonObject.get("token").asString
        // Every OtherUser is created as a musician.
        id = call("POST", "/api/v1/profile", json("name" to name, "type" to "musician")).asJsonObject.get("userId").asString
    }

    fun call(method: String, path: String, body: JsonObject? = null): JsonElement {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Reads the error stream for codes of 400 and above, so the server's message appears in
        // the failure.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        // A failed call ends the test with the method, path and server text.
        if (c.responseCode >= 400) throw AssertionError("$method $path: $text")
        return JsonParser().parse(text)
    }

    fun addEvent(title: String, lat: Double, lon: Double, daysAhead: Long = 1, withImage: Boolean = false): JsonObject {
        // Begins daysAhead days after now, in seconds; with the default of 1 that is now plus
        // 86400, and it ends 7200 seconds (two hours) later.
        val begin = System.currentTimeMillis() / 1000 + daysAhead * DAY
        return call("POST", "/api/v1/events/add", json("title" to title, "description" to "About $title",
                "image" to if (withImage) PNG else "", "dateBegin" to begin, "dateEnd" to begin + 7200,
                "latitude" to lat, "longitude" to lon)).asJsonObject
    }

    fun event(id: String): JsonObject = call("GET", "/api/v1/events/get/$id").asJsonObject

    /**
     * Adds a comment to a record as this user.
     */
    fun comment(recordId: String, text: String) = call("POST", "/api/v1/feed/$recordId/comments/add", json("text" to text))

    fun addPayment(type: String, link: String) = call("POST", "/api/v1/payments/services/add", json("type" to type, "link" to link))

    companion object {
        // Sent as the event image when withImage is true; otherwise the image is an empty string.
        const val PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        // Numbers keep their JSON number type; any other value, Booleans included, is sent as its
        // string.
        fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
            pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
        }
    }
}

/**
 * Events and videos keep their counters, such as likes, reposts and complaints, in a nested
 * "record" object.
 */
fun JsonObject.record(): JsonObject = getAsJsonObject("record")

/** The device reports this position (GPS on, permission granted); LocationHelper saves it on connect. */
fun deviceAt(lat: Double, lon: Double) {
    val app = RuntimeEnvironment.getApplication()
    // Grants both location permissions, so the app can read the position without asking.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        // A fresh timestamp, so the fix counts as a new one.
        time = System.currentTimeMillis()
    })
}

fun pullToRefresh(layout: SwipeRefreshLayout) {
    // Setting isRefreshing only shows the spinner; it does not call the listener, so the listener
    // is called below.
    layout.isRefreshing = true
    // The listener is read from SwipeRefreshLayout's private field by reflection and called, as a
    // swipe would.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

fun dialogs(main: MainActivity): List<DialogFragment> =
        main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().filter { it.view != null }

fun dialogTexts(main: MainActivity) = dialogs(main).flatMap { Launcher.visibleTexts(it.view!!) }

/** Taps the view showing this text (or its clickable parent) in the newest dialog that has it. */
fun tapInDialog(main: MainActivity, text: String) {
    Launcher.waitUntil { dialogTexts(main).contains(text) }
    // The newest dialog with the text is searched depth first, and the first view with exactly
    // that text is used.
    var view: View = find(dialogs(main).last { Launcher.visibleTexts(it.view!!).contains(text) }.view!!, text)!!
    // Climbs up the parents until it reaches a view with a click listener, because the label
    // itself is often not clickable.
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/**
 * Depth first through the children in order; it returns the first TextView whose whole text equals
 * the text, or null if none does.
 */
fun find(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/**
 * Returns the newest fragment of this type that has a view, or null if none of them does;
 * fragments without a view are skipped.
 */
fun <T : Fragment> MainActivity.top(type: Class<T>): T? = supportFragmentManager.fragments.filterIsInstance(type).lastOrNull { it.view != null }
