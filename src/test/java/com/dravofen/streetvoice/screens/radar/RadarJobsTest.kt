/*
 * Covers the radar on the main screen and the map behind it. The first test puts events near a
 * fixed device position and waits until the radar holds the nearby ones. It then draws the radar
 * and a screenshot of the window, and checks the found-count text, the map's markers and that a
 * marker opens the event. The other two tests build a bare RadarView. They check its stroke width
 * at xhdpi, and that its heading animation turns across north by the short arc and stays still
 * once the view has left the window.
 */
package com.dravofen.streetvoice.screens.radar

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.events.HERE_LAT
import com.dravofen.streetvoice.screens.events.HERE_LON
import com.dravofen.streetvoice.screens.events.OtherUser
import com.dravofen.streetvoice.screens.events.deviceAt
import com.dravofen.streetvoice.screens.events.top
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.radar.ui.RadarMapFragment
import com.dravofen.streetvoice.screens.radar.ui.view.RadarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadarJobsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    @Test
    fun radarPlotsNearbyEventsAndTheMapShowsThemAsMarkersThatOpenTheEvent() {
        val org = OtherUser(server, "org@example.org", "Orga")
        // Offsets of a few thousandths of a degree keep these two events within a few hundred
        // metres of the device.
        org.addEvent("Square jam", HERE_LAT + 0.002, HERE_LON + 0.001, withImage = true)
        org.addEvent("Park gig", HERE_LAT - 0.003, HERE_LON)
        org.addEvent("Big Apple show", 40.71, -74.0) // beyond the radar's 1500 km
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        // The device position is set before the main screen starts.
        deviceAt(HERE_LAT, HERE_LON)
        val main = Launcher.start() as MainActivity

        val radar = main.findViewById<RadarView>(R.id.radar)
        // Only the two nearby events become points.
        Launcher.waitUntil { radar.points.size == 2 }
        val frame = Canvas(Bitmap.createBitmap(radar.width, radar.height, Bitmap.Config.ARGB_8888))
        // Twenty draws advance the animated sweep, since Robolectric draws nothing on its own.
        repeat(20) { radar.draw(frame) }
        // The white rings and sweep stand out from the screen behind them: few bright pixels across the radar's middle.
        val root = main.window.decorView
        // The screenshot is drawn from the decor view, so whatever lies behind the radar is in it
        // too.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val at = IntArray(2).also { radar.getLocationInWindow(it) }
        // The count covers pixels with luminance above 0.8 along the radar's middle row, offset by
        // the radar's position in the window.
        val bright = (0 until radar.width).count { Color.luminance(shot.getPixel(at[0] + it, at[1] + radar.height / 2)) > 0.8f }
        // At least one pixel must be bright but fewer than half the width. The message shows the
        // count if the check fails.
        assertTrue("$bright of ${radar.width}", bright in 1 until radar.width / 2)
        // This is the plural resource with quantity 2 and format argument 2.
        assertEquals(main.resources.getQuantityString(R.plurals.people_found, 2, 2), main.findViewById<TextView>(R.id.foundTextView).text)

        main.findViewById<View>(R.id.rightButton).performClick()
        // rightButton switches to the map, and the wait lasts until RadarMapFragment's map holds
        // both markers.
        Launcher.waitUntil { main.top(RadarMapFragment::class.java)?.map?.markers?.size == 2 }
        val map = main.top(RadarMapFragment::class.java)!!.map!!
        // Marker snippets carry the event titles, and the faraway event has no marker.
        assertEquals(setOf("Square jam", "Park gig"), map.markers.map { it.snippet }.toSet())

        map.performMarkerClick(map.markers.first { it.snippet == "Park gig" })
        // The wait succeeds once the event detail screen shows that event's About text.
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains("About Park gig") } == true }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun radarLinesAreOneDpWide() {
        // At xhdpi one dp is two pixels, so a 1 dp line reads 2f, checked with zero tolerance.
        assertEquals(2f, RadarView(RuntimeEnvironment.getApplication()).strokeWidth, 0f)
    }

    @Test
    fun radarHeadingTurnsTheShortWayAcrossNorthAndStopsWhileTheRadarIsOffScreen() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val radar = RadarView(screen)
        screen.setContentView(radar)
        // deviceRotationValue is the heading currently drawn and deviceRotation is the target.
        // Going from 1 to 350 tests the wrap past 0.
        radar.deviceRotationValue = 1f
        radar.deviceRotation = 350f
        // One second of main looper time advances the animation without reaching the target, so
        // the value shows which way it turned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(352f, radar.deviceRotationValue, 0f) // 1, 0, 359 ... not 2, 3 ... up to 348

        screen.setContentView(View(screen)) // off screen
        // This new target arrives after the radar has left the window, and the drawn heading must
        // stay where it was.
        radar.deviceRotation = 10f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(352f, radar.deviceRotationValue, 0f)
    }
}
