/*
 * Tests the activity tab's feed. openActivityTab launches the app, taps the tab and waits for
 * ActiveRouterFragment's view. The helpers read each pager page's adapter items as sentences. The
 * first test builds a history across three users on the server and checks both the All and You
 * pages. It checks their order, a recycled row's icon, the links to the event and to a profile,
 * and that the pages return when the feed's view is rebuilt. The second test checks that a
 * listener with nothing gets only the All tab and its empty text.
 */
package com.dravofen.streetvoice.screens.activ

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.Launcher.addEvent
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.activ.model.ActivItem
import com.dravofen.streetvoice.screens.activ.view.ActiveRouterFragment
import com.dravofen.streetvoice.screens.base.ui.adapter.BaseAdapter
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ActivityFeedTest {

    @get:Rule val rule = ServerRule()
    private val api get() = App.component!!.api

    private fun openActivityTab(): MainActivity {
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabActivity).performClick()
        // The click adds the router, but its view may not exist yet; waitUntil keeps idling the
        // main looper until it does.
        Launcher.waitUntil { router(main)?.view != null }
        return main
    }

    private fun router(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("MAIN_TAB_3") as? ActiveRouterFragment

    /**
     * Pages come from the router adapter's fragment list: index 0 is All and index 1 is You,
     * matching the tab order checked below.
     */
    private fun page(main: MainActivity, i: Int) = router(main)!!.pagerAdapter.fragments[i]

    private fun list(f: Fragment) = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)

    /** The rows' sentences without the trailing "N minutes ago". */
    private fun sentences(f: Fragment) = (list(f).adapter as BaseAdapter).items.map {
        (it as? ActivItem)?.text?.toString()?.replace(Regex(" \\d+ minutes? ago $"), "") ?: it.titleText
    }

    /**
     * Lower-cased so the check does not depend on how the tabs case their titles.
     */
    private fun tabs(main: MainActivity) = Launcher.visibleTexts(main.findViewById<TabLayout>(R.id.tabLayoutActivity)).map { it.lowercase() }

    @Test
    fun allAndYouTabsListWhatOthersDidNewestFirstAndOpenProfileAndEvent() {
        // Mia signs up and adds Jazz night. Each signUp also logs the API in as that user, so the
        // calls after it act as them.
        val mia = Launcher.signUp("mia@example.org", "secret1", "Mia")
        val jazz = addEvent("Jazz night")
        // As Bob: like, join, comment on and repost Jazz night, then follow Mia. These five acts
        // are what Mia's You page lists.
        Launcher.signUp("bob@example.org", "secret1", "Bob", "listener")
        api.Records().like(true, jazz.record!!.recordId).blockingAwait()
        api.Events().joinEvent(jazz.eventId!!, true).blockingAwait()
        api.Records().addComment(jazz.record!!.recordId, "Great").blockingFirst()
        api.Records().repost(true, jazz.record!!.recordId).blockingAwait()
        api.Profiles().followUser(mia, true).blockingAwait()
        // Ann signs up and adds Rock evening. The API then logs back in as Mia to follow Ann, and
        // saveSignIn makes Mia the user the launch signs in.
        val ann = Launcher.signUp("ann@example.org", "secret1", "Ann")
        addEvent("Rock evening")
        api.auth("mia@example.org", "secret1").blockingFirst()
        api.Profiles().followUser(ann, true).blockingAwait()
        Launcher.saveSignIn("mia@example.org", "secret1")

        val main = openActivityTab()
        assertEquals(listOf("all", "you"), tabs(main))
        val bobDid = listOf("Bob started following you", "Bob reposted your event event", "Bob commented on your event Jazz night",
                "Bob joined your event Jazz night", "Bob liked your event Jazz night")
        // All has 8 rows: Mia's follow, Ann's event, Bob's five acts and Mia's own event. You has
        // only Bob's five acts on Mia.
        Launcher.waitUntil { sentences(page(main, 0)).size == 8 && sentences(page(main, 1)).size == 5 }
        // Newest first: Mia's follow of Ann was the last act and her Jazz night the first.
        assertEquals(listOf("Mia started following Ann", "Ann created event Rock evening") + bobDid + "Mia created event Jazz night",
                sentences(page(main, 0)))
        assertEquals(bobDid, sentences(page(main, 1)))

        val you = list(page(main, 1))
        val recycled = you.getChildViewHolder(you.getChildAt(1)) // the repost row has no event icon
        (you.adapter as BaseAdapter).onBindViewHolder(recycled, 2) // bound again, as when recycled, to a row with one
        // The icon that was hidden for the repost row must show again once the holder is bound to
        // the comment row.
        assertEquals(View.VISIBLE, recycled.itemView.findViewById<View>(R.id.iconEvent).visibility)
        // Row 2 is Bob's comment on Jazz night, and its event icon opens that event's details.
        you.getChildAt(2).findViewById<View>(R.id.iconEvent).performClick()
        Launcher.waitUntil { main.supportFragmentManager.fragments.last() is DetailEventFragment }
        // The details fragment receives the event id under "detail_model".
        assertEquals(jazz.eventId, main.supportFragmentManager.fragments.last().arguments?.getString("detail_model"))
        main.onBackPressed()
        Launcher.waitUntil { main.supportFragmentManager.fragments.last() !is DetailEventFragment }
        // Row 0 is Bob's follow. His picture opens his profile, which is waited for until it shows
        // "Bob".
        you.getChildAt(0).findViewById<View>(R.id.profileImage).performClick()
        Launcher.waitUntil { (main.supportFragmentManager.fragments.last() as? ProfileFragment)?.view?.let { Launcher.visibleTexts(it).contains("Bob") } == true }

        main.onBackPressed() // the feed's view is built again: its pages show again
        // Detaching and attaching with commitNow destroys and recreates the router's view at once.
        // The pages must then show their rows again.
        main.supportFragmentManager.beginTransaction().detach(router(main)!!).commitNow()
        main.supportFragmentManager.beginTransaction().attach(router(main)!!).commitNow()
        Launcher.waitUntil { Launcher.visibleTexts(main.findViewById(R.id.viewPagerActivity)).any { it.startsWith("Mia started following Ann") } }
    }

    @Test
    fun listenerWithAnEmptyFeedSeesOnlyAllWithTheEmptyText() {
        Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        val main = openActivityTab()
        // A listener whose feed is empty gets no You tab.
        assertEquals(listOf("all"), tabs(main))
        // The All page shows the empty text instead of rows.
        Launcher.waitUntil { Launcher.visibleTexts(page(main, 0).view!!).contains("No activity yet") }
    }
}
