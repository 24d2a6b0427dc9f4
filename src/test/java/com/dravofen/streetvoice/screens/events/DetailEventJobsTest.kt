/*
 * Runs the event details screen against a test server, both through the UI and through direct HTTP
 * calls. An OtherUser created before each test organizes the events and adds comments and payment
 * services. openDetails signs the app in as a separate user, puts the device at the test position
 * and opens the first card of the events tab. Each test taps controls on the details view and then
 * checks what the view shows, what the presenter's detailEvent holds and what the server reports.
 * rebuild and openAgain cover a view built again and a second opening of the same event.
 */
package com.dravofen.streetvoice.screens.events

import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.common.fragments.BottomSheetDialog
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.full_screen.FullScreenImageActivity
import com.dravofen.streetvoice.screens.full_screen.FullScreenImageFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.EventsFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class DetailEventJobsTest {

    @get:Rule val rule = ServerRule()
    /**
     * A getter, so each use reads the server from the rule.
     */
    private val server get() = rule.server
    /**
     * Set again in setUp before every test, so each test has a fresh organizer account.
     */
    private lateinit var org: OtherUser

    @Before
    fun setUp() {
        org = OtherUser(server, "org@example.org", "Orga")
    }

    /** Signs Ann up, opens the events tab and taps the card of that title. */
    private fun openDetails(title: String, signUp: Boolean = true): Pair<MainActivity, View> {
        // signUp is false only when the caller has already signed in and added an event as that
        // user.
        if (signUp) Launcher.signUp("ann@example.org", "secret1", "Ann")
        // The position must be set before start, because the events tab lists only events near the
        // device.
        deviceAt(HERE_LAT, HERE_LON)
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabEvents).performClick()
        Launcher.waitUntil { main.top(EventsFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains(title) } == true }
        // getChildAt(0) is the first visible card, so callers add only one nearby event.
        main.top(EventsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rvEvents).getChildAt(0).performClick()
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains(title) } == true }
        return main to main.top(DetailEventFragment::class.java)!!.requireView()
    }

    @Test
    fun detailsShowTheEventItsFirstCommentsAndOpenTheAuthorAndTheImage() {
        // Makes the test geocoder return this address line for the event's position, so the
        // details show it.
        TestGeocoder.place("Maidan", HERE_LAT, HERE_LON, addressLine = "Maidan 1, Kyiv")
        val jam = org.addEvent("Square jam", HERE_LAT, HERE_LON, withImage = true)
        (1..4).forEach { org.comment(jam.record().get("recordId").asString, "Comment $it") }
        val (main, view) = openDetails("Square jam")

        // Four comments exist, but the details show only the first three, so the test waits for
        // the third and then checks that the fourth is absent.
        Launcher.waitUntil { Launcher.visibleTexts(view).contains("Comment 3") }
        val texts = Launcher.visibleTexts(view)
        // dateBegin is in seconds and DateFormat needs milliseconds, so it is multiplied by 1000
        // and formatted with the app's event date pattern.
        val date = DateFormat.format(DateUtils.PATTERN_EVENT_DATE, jam.get("dateBegin").asLong * 1000).toString()
        // "1 coming" means the organizer is already counted as joined.
        assertTrue(texts.toString(), texts.containsAll(listOf("Orga", date, "Maidan 1, Kyiv", "About Square jam", "1 coming", "Comment 1", "Comment 2")))
        assertFalse(texts.contains("Comment 4"))
        // The counter shows the server total of 4, not the 3 comments shown.
        assertEquals("4", view.findViewById<TextView>(R.id.titleComment).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.itemEventImage).visibility)

        view.findViewById<View>(R.id.itemEventImage).performClick()
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // The image opens as a dialog whose content is a ViewPager with one page for the single
        // event image.
        assertEquals(1, (viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager).adapter!!.count)
        viewer.dismiss()

        // Tapping the organizer's avatar opens their profile.
        view.findViewById<View>(R.id.itemEventAvatar).performClick()
        Launcher.waitUntil { main.top(ProfileFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains("Orga") } == true }
    }

    @Test
    fun detailTogglesFollowTheServerAndAFailedCallPutsTheToggleBack() {
        val id = org.addEvent("Square jam", HERE_LAT, HERE_LON).get("eventId").asString
        val (main, view) = openDetails("Square jam")
        // Join, like and repost are asserted just after the clicks, with no wait, so the counters
        // must change at once, before the server replies.
        view.findViewById<View>(R.id.btnItemEvent).performClick()
        view.findViewById<View>(R.id.iconLike).performClick()
        view.findViewById<View>(R.id.iconRepost).performClick()
        assertTrue(Launcher.visibleTexts(view).contains("2 coming"))
        assertEquals("1", view.findViewById<TextView>(R.id.titleLike).text)
        assertEquals("1", view.findViewById<TextView>(R.id.titleRepost).text)
        // The join count goes from 1, the organizer, to 2.
        Launcher.waitUntil { org.event(id).run { get("joined").asInt == 2 && record().get("likes").asInt == 1 && record().get("reposts").asInt == 1 } }
        // The presenter's event model must follow the server too, not only the labels.
        val shown = main.top(DetailEventFragment::class.java)!!.presenter.detailEvent!!
        Launcher.waitUntil { shown.currentJoined == true && shown.record!!.liked == true }

        view.findViewById<View>(R.id.btnItemEvent).performClick()
        view.findViewById<View>(R.id.iconLike).performClick()
        view.findViewById<View>(R.id.iconRepost).performClick()
        assertTrue(Launcher.visibleTexts(view).contains("1 coming"))
        assertEquals("0", view.findViewById<TextView>(R.id.titleLike).text)
        assertEquals("0", view.findViewById<TextView>(R.id.titleRepost).text)
        Launcher.waitUntil { org.event(id).run { get("joined").asInt == 1 && record().get("likes").asInt == 0 && record().get("reposts").asInt == 0 } }
        Launcher.waitUntil { shown.currentJoined == false && shown.record!!.liked == false }

        // Removing the event on the server makes the next like request fail.
        org.call("GET", "/api/v1/events/remove/$id")
        val like = view.findViewById<ToggleButton>(R.id.iconLike)
        like.performClick()
        // The toggle flips before the request is answered.
        assertTrue(like.isChecked)
        // After the failed call the toggle goes back to unchecked and an error dialog appears.
        Launcher.waitUntil { !like.isChecked && dialogTexts(main).contains(main.getString(R.string.error)) }
    }

    @Test
    fun aLikeInDetailsShowsOnTheEventsTabCard() {
        org.addEvent("Square jam", HERE_LAT, HERE_LON)
        val (main, view) = openDetails("Square jam")
        view.findViewById<View>(R.id.iconLike).performClick()
        view.findViewById<View>(R.id.iconRepost).performClick()
        // The repost id is waited for separately, since liked may be set before the repost request
        // returns.
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)!!.presenter.detailEvent!!.record!!.liked == true }
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)!!.presenter.detailEvent!!.record!!.repostId != null }
        main.onBackPressed()
        val list = main.top(EventsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rvEvents)
        // Once the details are gone, the card on the events tab must show the like from the
        // details screen.
        Launcher.waitUntil { main.top(DetailEventFragment::class.java) == null && list.getChildAt(0)?.findViewById<TextView>(R.id.textLike)?.text == "1" }
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(R.id.textRepost).text)
        assertTrue(list.getChildAt(0).findViewById<ToggleButton>(R.id.iconRepost).isChecked)
    }

    @Test
    fun reportAfterConfirmShareAndDonateToTheDefaultLinkOrAChosenOne() {
        val id = org.addEvent("Square jam", HERE_LAT, HERE_LON).get("eventId").asString
        org.addPayment("paypal", "orga")
        val (main, view) = openDetails("Square jam")

        view.findViewById<View>(R.id.btnSettingDetailEvent).performClick()
        tapInDialog(main, main.getString(R.string.review))
        // Choosing the report option only opens a confirm dialog; the complaint is sent after it
        // is accepted.
        Launcher.waitUntil { dialogTexts(main).contains(main.getString(R.string.submit_report)) }
        assertEquals(0, org.event(id).record().get("complaints").asInt)
        tapInDialog(main, main.getString(R.string.btn_positive_preview_message))
        Launcher.waitUntil { org.event(id).record().get("complaints").asInt == 1 }

        // Sharing starts a chooser, not a direct share target.
        view.findViewById<View>(R.id.iconShape).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)

        view.findViewById<View>(R.id.iconRepost).performClick()
        // The donate button becomes visible only after the repost.
        Launcher.waitUntil { view.findViewById<View>(R.id.fabDonate).visibility == View.VISIBLE }
        view.findViewById<View>(R.id.fabDonate).performClick()
        // With one payment service, donate opens its link directly, built from the service's type
        // and link.
        assertEquals(Uri.parse("https://www.paypal.me/orga"), shadowOf(main).nextStartedActivity.data)
        // Building the view again must not reopen the link; the following assertNull checks that
        // no activity was started again.
        rebuild(main) // e.g. turned while in the browser
        assertNull(shadowOf(main).nextStartedActivity)

        Launcher.waitUntil { org.event(id).record().get("reposts").asInt == 1 }
        // A second payment service is added, so the next donate has to offer a choice.
        org.addPayment("liqpay", "orga-liq")
        main.onBackPressed()
        // The repost is still shown when the event is opened again, and donate now opens a dialog
        // listing both services.
        val (_, again) = openAgain(main, "Square jam")
        assertTrue(again.findViewById<ToggleButton>(R.id.iconRepost).isChecked)
        again.findViewById<View>(R.id.fabDonate).performClick()
        // Tapping the second service's link opens it with ACTION_VIEW.
        tapInDialog(main, "orga-liq")
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://www.liqpay.ua/orga-liq"), browser.data)
    }

    /** The details' view is built again, as after a rotation; returns the new view. */
    private fun rebuild(main: MainActivity): View {
        val details = main.top(DetailEventFragment::class.java)!!
        // Detaching and attaching with commitNow destroys and recreates the fragment's view while
        // keeping the same fragment instance and presenter.
        main.supportFragmentManager.beginTransaction().detach(details).commitNow()
        main.supportFragmentManager.beginTransaction().attach(details).commitNow()
        // Callers must use this new view; views found before the rebuild are no longer shown.
        return details.requireView()
    }

    private fun openAgain(main: MainActivity, title: String): Pair<MainActivity, View> {
        // Waits until the back press has removed the details, so the tap below goes to the events
        // list.
        Launcher.waitUntil { main.top(DetailEventFragment::class.java) == null }
        main.top(EventsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rvEvents).getChildAt(0).performClick()
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains(title) } == true }
        val view = main.top(DetailEventFragment::class.java)!!.requireView()
        // Waits for the donate button, because the reposted state arrives with the reloaded event.
        Launcher.waitUntil { view.findViewById<View>(R.id.fabDonate).visibility == View.VISIBLE }
        return main to view
    }

    @Test
    fun fullScreenImageActivityShowsTheImageOfTheUrl() {
        val image = org.addEvent("Square jam", HERE_LAT, HERE_LON, withImage = true).get("image").asString
        val intent = Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity::class.java)
                .putExtra(FullScreenImageActivity.FULL_SCREEN_URL, image)
        val screen = Robolectric.buildActivity(FullScreenImageActivity::class.java, intent).setup().get()
        // The image view exists only after the fragment with that tag has built its view.
        Launcher.waitUntil { screen.supportFragmentManager.findFragmentByTag(FullScreenImageFragment.TAG)?.view != null }
        val view = screen.findViewById<ImageView>(R.id.imgFullScreen)
        Launcher.waitUntil { view.drawable is BitmapDrawable } // the image from the server, not the preload shape
    }

    @Test
    fun theOwnerEditsAndDeletesAfterAConfirm() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        // Event times are seconds, so this is one day after now, and the event lasts 3600 seconds
        // (one hour).
        val now = System.currentTimeMillis() / 1000.0 + DAY
        val id = App.component!!.api.Events().addEvent(Event(title = "My jam", description = "Mine", image = "",
                dateBegin = now, dateEnd = now + 3600, latitude = HERE_LAT, longitude = HERE_LON)).blockingFirst().eventId!!
        // The same user who created the event opens it, so the details show the owner's options.
        val (main, view) = openDetails("My jam", signUp = false)
        // The owner gets no join button.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnItemEvent).visibility)

        view.findViewById<View>(R.id.btnSettingDetailEvent).performClick()
        tapInDialog(main, main.getString(R.string.edit_event))
        assertEquals(AddRouterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Building the view again after choosing edit must not start the edit screen a second
        // time.
        val rebuilt = rebuild(main)
        assertNull(shadowOf(main).nextStartedActivity)

        rebuilt.findViewById<View>(R.id.btnSettingDetailEvent).performClick()
        tapInDialog(main, main.getString(R.string.delete_event))
        Launcher.waitUntil { dialogTexts(main).contains(main.getString(R.string.delete_event_description)) }
        // The organizer's search by the app user's id finds exactly this one event before the
        // delete is confirmed.
        assertTrue(org.call("POST", "/api/v1/events/search/0/10", OtherUser.json("userId" to App.profile!!.userId!!)).asJsonArray.size() == 1)
        tapInDialog(main, main.getString(R.string.yes))
        // After the confirmed delete the details close, the server search comes back empty and the
        // card leaves the events tab.
        Launcher.waitUntil { main.top(DetailEventFragment::class.java) == null }
        assertEquals(0, org.call("POST", "/api/v1/events/search/0/10", OtherUser.json("userId" to App.profile!!.userId!!)).asJsonArray.size())
        Launcher.waitUntil { !Launcher.visibleTexts(main.top(EventsFragment::class.java)!!.requireView()).contains("My jam") }
        // No bottom sheet dialog is still showing after the delete.
        assertNull(dialogs(main).firstOrNull { it is BottomSheetDialog })

        // opened with the event itself instead of its id
        main.addFragment(DetailEventFragment.instance(Launcher.addEvent("Our jam"), false))
        Launcher.waitUntil { main.top(DetailEventFragment::class.java)?.let { Launcher.visibleTexts(it.requireView()).contains("Our jam") } == true }
        main.top(DetailEventFragment::class.java)!!.requireView().findViewById<View>(R.id.btnSettingDetailEvent).performClick()
        tapInDialog(main, main.getString(R.string.delete_event))
        tapInDialog(main, main.getString(R.string.yes))
        Launcher.waitUntil { main.top(DetailEventFragment::class.java) == null }
        assertEquals(0, org.call("POST", "/api/v1/events/search/0/10", OtherUser.json("userId" to App.profile!!.userId!!)).asJsonArray.size())
    }

    @Test
    fun aRecordWithMoreCommentsThanTheFirstPageKeepsItsCount() {
        val jam = org.addEvent("Square jam", HERE_LAT, HERE_LON)
        (1..51).forEach { org.comment(jam.record().get("recordId").asString, "Comment $it") }
        val (_, view) = openDetails("Square jam")
        Launcher.waitUntil { Launcher.visibleTexts(view).contains("Comment 3") }
        // The counter shows all 51, not just the comments loaded on the screen.
        assertEquals("51", view.findViewById<TextView>(R.id.titleComment).text)
    }
}

