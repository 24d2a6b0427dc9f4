/*
 * Exercises the search tab of MainActivity against the ServerRule server. It covers the default
 * page of popular musicians and newest events, typed queries that bring up musicians, events and
 * location tabs, place rows that open a map, and the follow, join and like actions on rows. Tests
 * seed users and events through Launcher, open the tab with openSearch, then poll with
 * Launcher.waitUntil until visible texts or adapter items match. Pages are taken from the single
 * SearchRouterRouterFragment's adapter, and any screen opened over search is the last fragment in
 * the activity's manager. The location tab lists what the tests add to TestGeocoder.places.
 */
package com.dravofen.streetvoice.screens.search

import android.app.Activity
import android.location.Address
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.Launcher.addEvent
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.pullToRefresh
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import com.dravofen.streetvoice.screens.search.ui.LastEventsFragment
import com.dravofen.streetvoice.screens.search.ui.MarkMapFragment
import com.dravofen.streetvoice.screens.search.ui.PopularMusiciansFragment
import com.dravofen.streetvoice.screens.search.ui.SearchRouterRouterFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(AppTestRunner::class)
class SearchTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    /**
     * A getter, so App.component is read at each use, after the rule has set things up.
     */
    private val api get() = App.component!!.api

    private fun openSearch(): MainActivity {
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabSearch).performClick()
        // The search screen is built after the tab click; the wait ends once its query field
        // exists.
        Launcher.waitUntil { main.findViewById<View>(R.id.editText) != null }
        return main
    }

    /**
     * single() throws if the manager holds no router fragment or more than one.
     */
    private fun router(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<SearchRouterRouterFragment>().single()

    /**
     * In the query tests, indexes 0, 1 and 2 are the musicians, events and location pages; without
     * a query, index 0 is the default page.
     */
    private fun page(main: MainActivity, i: Int) = router(main).adapter.fragments[i]

    /**
     * A null fragment, or one with no view yet, gives an empty list, so waits keep polling instead
     * of throwing.
     */
    private fun texts(f: Fragment?) = f?.view?.let { Launcher.visibleTexts(it) }.orEmpty()

    /**
     * The most recently added fragment, such as the full lists, details, profile or map opened
     * over search; it throws if the manager is empty.
     */
    private fun top(main: MainActivity) = main.supportFragmentManager.fragments.last()

    /**
     * Takes a lambda rather than a fragment, so each poll looks the page up again and sees pages
     * that were rebuilt in the meantime.
     */
    private fun waitFor(f: () -> Fragment?, vararg shown: String) = Launcher.waitUntil { texts(f()).containsAll(shown.toList()) }

    private fun type(main: MainActivity, text: String) = main.findViewById<EditText>(R.id.editText).setText(text)

    /**
     * Clicks the first laid-out row that contains a TextView with exactly this text; first throws
     * if there is none.
     */
    private fun clickRow(f: Fragment, text: String) = rows(f).first { it.findText(text) != null }.performClick()

    /**
     * Returns only the children the RecyclerView has laid out, not every adapter item, so
     * off-screen rows are missing.
     */
    private fun rows(f: Fragment): List<View> {
        val list = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Searches depth first: the view itself if it is a TextView with exactly this text, otherwise
     * the first match among its children in order.
     */
    private fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    private fun scrollToEnd(f: Fragment) {
        val list = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // In these tests, reaching the last item brings in the next page, as the count going from
        // 100 to 101 shows.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
    }

    /**
     * Reads adapter items rather than views, so off-screen items count too. An EventItem gives its
     * description and any other item its titleText; an adapter that is not a BaseAdapter gives an
     * empty list.
     */
    private fun titles(f: Fragment?) = f?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter
            .let { it as? com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter }?.items.orEmpty().map { (it as? EventItem)?.description ?: it.titleText }

    private fun count(f: Fragment) = f.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun defaultPageShowsPopularMusiciansAndNewestEventAndSeeAllOpensFullListsThatPage() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        repeat(100) { addEvent("Old gig $it") }
        addEvent("Jazz night")
        (1..100).forEach { Launcher.signUp("m$it@example.org", "secret1", "Musician $it") }
        Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        api.Profiles().followUser(server.store().userIdByEmail("m7@example.org"), true).blockingAwait()

        val main = openSearch()
        // Eight items: two headers, five musicians and one event.
        Launcher.waitUntil { titles(page(main, 0)).size == 8 }
        // Musician 7 comes first with the only follow, and the rest follow in sign-up order. Jazz
        // night, the event added last, is the only one under New events.
        assertEquals(listOf("Popular musicians", "Musician 7", "Ann", "Musician 1", "Musician 2", "Musician 3", "New events", "Jazz night"),
                titles(page(main, 0)))

        rows(page(main, 0)).first().findText("See all")!!.performClick()
        // Ann plus Musician 1 to 100 make 101 musicians, with the listener Lis left out; the first
        // page holds 100, and scrolling to the end brings the last one.
        Launcher.waitUntil { top(main) is PopularMusiciansFragment && count(top(main)) == 100 }
        scrollToEnd(top(main))
        Launcher.waitUntil { count(top(main)) == 101 }

        main.onBackPressed()
        Launcher.waitUntil { top(main) !is PopularMusiciansFragment }
        // Scrolls the default page so that the New events section and its See all row are laid
        // out.
        scrollToEnd(page(main, 0))
        Launcher.waitUntil { rows(page(main, 0)).any { it.findText("New events") != null } }
        // Uses last because the musicians' See all row comes before the events' one.
        rows(page(main, 0)).last { it.findText("See all") != null }.findText("See all")!!.performClick()
        // There are 101 events: Old gig 0 to 99 and Jazz night, newest first, which loads as 100
        // and then 101.
        Launcher.waitUntil { top(main) is LastEventsFragment && count(top(main)) == 100 }
        assertEquals("Jazz night", titles(top(main)).first())
        scrollToEnd(top(main))
        Launcher.waitUntil { count(top(main)) == 101 }
        val refresh = top(main).view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLay)
        pullToRefresh(refresh) // the first page again, then the next one
        Launcher.waitUntil { !refresh.isRefreshing }
        // Scrolls again on each poll, because the refreshed list holds 100 items until its end is
        // reached once more.
        Launcher.waitUntil { scrollToEnd(top(main)); count(top(main)) == 101 }
    }

    @Test
    fun longerQueryShowsMusiciansEventsAndPlacesTabsAndClearingReturnsToDefault() {
        Launcher.signUp("joe@example.org", "secret1", "Jazzman Joe")
        addEvent("Jazz night")
        addEvent("Rock evening")
        Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        TestGeocoder.places += Address(Locale.US).apply { featureName = "Jazz Club"; latitude = 50.4; longitude = 30.5 }

        val main = openSearch()
        waitFor({ page(main, 0) }, "Popular musicians", "Jazzman Joe")
        // With these two queries, "jaz" keeps the tabs hidden and "jazz" shows them.
        type(main, "jaz")
        assertEquals(View.GONE, main.findViewById<View>(R.id.tabLayoutSearch).visibility)
        type(main, "jazz")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tabLayoutSearch).visibility)
        // Labels are turned into first letter upper case and the rest lower case, so the check
        // does not depend on how the tab labels are cased.
        assertEquals(listOf("Musicians", "Events", "Location"), Launcher.visibleTexts(main.findViewById(R.id.tabLayoutSearch)).map { it.lowercase().replaceFirstChar { c -> c.uppercase() } })
        waitFor({ page(main, 0) }, "Jazzman Joe")
        waitFor({ page(main, 1) }, "Jazz night")
        // The events page is filtered by the query, and Rock evening does not match "jazz".
        assertFalse(texts(page(main, 1)).contains("Rock evening"))
        // Switches the pager to the location page.
        main.findViewById<android.support.v4.view.ViewPager>(R.id.searchViewPager).currentItem = 2
        waitFor({ page(main, 2) }, "Jazz Club")
        type(main, "rock") // a second query starts at the first page again
        waitFor({ page(main, 1) }, "Rock evening")

        // R.id.button clears the query: the field empties, the tabs hide and the default page
        // returns.
        main.findViewById<View>(R.id.button).performClick()
        assertEquals("", main.findViewById<EditText>(R.id.editText).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tabLayoutSearch).visibility)
        waitFor({ page(main, 0) }, "Popular musicians", "Jazzman Joe", "New events", "Rock evening")

        // After a clear, a query without a match and then one with a match: no page asks for the query before again,
        // which would show here, as its answer is taken last.
        typeNewestFirst(main, "polka")
        // The events page shows its empty text before the query is cleared.
        waitFor({ page(main, 1) }, "No events found")
        main.findViewById<View>(R.id.button).performClick()
        waitFor({ page(main, 0) }, "Popular musicians") // laid out, as a user sees it: the next pages are built at once
        typeNewestFirst(main, "rock")
        waitFor({ page(main, 1) }, "Rock evening")
    }

    /** Types the text with the app's background work held until the screen settles, then runs it newest first. */
    private fun typeNewestFirst(main: MainActivity, text: String) {
        val held = mutableListOf<Runnable>()
        // The handler is applied each time Schedulers.io() is asked for, so every task scheduled
        // there while typing lands in held instead of running.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held += it } }
        try {
            type(main, text)
            // Runs everything queued on the main looper, so the screen settles before any held
            // task runs.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Restored in finally, so later code gets the normal io scheduler even if typing
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // The held tasks run on this thread, last scheduled first, so an answer to an older
        // request is applied after a newer one.
        held.reversed().forEach { it.run() }
    }

    @Test
    fun queryWithoutResultShowsTheEmptyText() {
        Launcher.signUp("joe@example.org", "secret1", "Jazzman Joe")
        addEvent("Jazz night")
        val main = openSearch()
        type(main, "polka")
        waitFor({ page(main, 1) }, "No events found")
        // Nothing matches "polka", so the musicians page no longer lists Joe either.
        assertFalse(texts(page(main, 0)).contains("Jazzman Joe"))
    }

    @Test
    fun tappingAPlaceOpensTheMapWithItsMarker() {
        Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        TestGeocoder.places += Address(Locale.US).apply { featureName = "Kyiv Opera"; latitude = 50.4465; longitude = 30.5127 }
        val main = openSearch()
        type(main, "opera")
        main.findViewById<android.support.v4.view.ViewPager>(R.id.searchViewPager).currentItem = 2
        waitFor({ page(main, 2) }, "Kyiv Opera")
        clickRow(page(main, 2), "Kyiv Opera")
        // Waits until the map screen is on top and its map holds a marker.
        Launcher.waitUntil { (top(main) as? MarkMapFragment)?.map?.markers?.isNotEmpty() == true }
        val map = (top(main) as MarkMapFragment).map!!
        // The single marker sits at the address's coordinates, to within 1e-9.
        assertEquals(50.4465, map.markers.single().position.latitude, 1e-9)
        assertEquals(30.5127, map.markers.single().position.longitude, 1e-9)
        // The place name appears exactly once on the map screen.
        assertEquals(listOf("Kyiv Opera"), texts(top(main)).filter { it == "Kyiv Opera" })
        assertTrue(map.uiSettings.isMapToolbarEnabled)
    }

    @Test
    fun musicianRowFollowsUnfollowsAndOpensProfileAndEventRowHasCardActions() {
        val ann = Launcher.signUp("ann@example.org", "secret1", "Ann")
        val event = addEvent("Jazz night")
        // Lis signs up last; each profileJson(ann, me) reads Ann's profile as seen by Lis.
        val me = Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        val main = openSearch()
        waitFor({ page(main, 0) }, "Ann", "Jazz night")

        val annRow = rows(page(main, 0)).first { it.findText("Ann") != null }
        annRow.findViewById<View>(R.id.joinBtn).performClick()
        Launcher.waitUntil { server.store().profileJson(ann, me).get("follow").asBoolean }
        // One follower after the first tap; the next tap unfollows.
        assertEquals(1, server.store().profileJson(ann, me).get("followers").asInt)
        rows(page(main, 0)).first { it.findText("Ann") != null }.findViewById<View>(R.id.joinBtn).performClick()
        Launcher.waitUntil { !server.store().profileJson(ann, me).get("follow").asBoolean }

        val eventRow = rows(page(main, 0)).first { it.findText("Jazz night") != null }
        eventRow.findViewById<View>(R.id.btnJoin).performClick()
        eventRow.findViewById<View>(R.id.iconLike).performClick()
        // Join and like are both tapped before the wait, which checks the server's event for both.
        Launcher.waitUntil {
            api.Events().getEvent(event.eventId).blockingFirst().let { it.currentJoined == true && it.record?.liked == true }
        }

        eventRow.performClick()
        Launcher.waitUntil { top(main) is DetailEventFragment }
        val detail = top(main) as DetailEventFragment
        // The detail screen must first show the like that was made from the search row.
        Launcher.waitUntil { detail.view?.findViewById<ToggleButton>(R.id.iconLike)?.isChecked == true }
        detail.requireView().findViewById<View>(R.id.iconLike).performClick() // unliked in the details
        Launcher.waitUntil { detail.presenter.detailEvent?.record?.liked == false }
        main.onBackPressed()
        Launcher.waitUntil { top(main) !is DetailEventFragment }
        // Back on search, the row's like count reads 0, so the unlike made in the details reached
        // the list.
        Launcher.waitUntil { rows(page(main, 0)).first { it.findText("Jazz night") != null }.findViewById<TextView>(R.id.textLike).text == "0" }
        rows(page(main, 0)).first { it.findText("Ann") != null }.performClick()
        Launcher.waitUntil { top(main) is ProfileFragment && texts(top(main)).contains("Ann") }

        main.onBackPressed() // the search screen's view is built again: its page shows again
        val router = router(main)
        // Detach and then attach with commitNow destroy and rebuild the router's view at once; the
        // pager must show Ann and Jazz night again.
        main.supportFragmentManager.beginTransaction().detach(router).commitNow()
        main.supportFragmentManager.beginTransaction().attach(router).commitNow()
        Launcher.waitUntil { Launcher.visibleTexts(main.findViewById(R.id.searchViewPager)).containsAll(listOf("Ann", "Jazz night")) }
    }
}
