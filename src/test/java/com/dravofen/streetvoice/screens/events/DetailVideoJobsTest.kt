/*
 * Runs the video details screen and the profile events list against a test server. An OtherUser
 * made before each test posts content through HTTP, while the app signs up as a separate user and
 * opens screens with showDetailVideo or addFragment. The tests tap the screen's controls, then
 * check the player, the labels, the presenter's video model and the server's records read back
 * with video().
 */
package com.dravofen.streetvoice.screens.events

import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.comments.CommentsActivity
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailVideoFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.ProfileEventsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class DetailVideoJobsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private lateinit var org: OtherUser

    @Before
    fun setUp() {
        org = OtherUser(server, "org@example.org", "Orga")
    }

    private fun openVideo(main: MainActivity, id: String): View {
        main.showDetailVideo(id, false)
        // The view is returned only once the player fragment has loaded a video id, so callers can
        // check the playing video right away.
        Launcher.waitUntil { main.top(DetailVideoFragment::class.java)?.youTubeFragment?.loadedVideoId != null }
        return main.top(DetailVideoFragment::class.java)!!.requireView()
    }

    /**
     * Reads the video as the organizer, outside the app's session.
     */
    private fun video(id: String) = org.call("GET", "/api/v1/youtube-video/get/$id").asJsonObject

    @Test
    fun videoPlaysAndIsLikedRepostedCommentedAndReported() {
        // The video is posted as a full shared link plus title and description; the app must hand
        // the player only the id part.
        val id = org.call("POST", "/api/v1/youtube-video/add", OtherUser.json("videoId" to "https://youtu.be/dQw4w9WgXcQ",
                "title" to "Live at the square", "description" to "Our set")).asJsonObject.get("youtubeVideoId").asString
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = Launcher.start() as MainActivity
        val view = openVideo(main, id)
        assertEquals("dQw4w9WgXcQ", main.top(DetailVideoFragment::class.java)!!.youTubeFragment!!.loadedVideoId)
        assertTrue(Launcher.visibleTexts(view).containsAll(listOf("Live at the square", "Orga", "Our set")))

        view.findViewById<View>(R.id.iconLike).performClick()
        view.findViewById<View>(R.id.iconRepost).performClick()
        // Like and repost counters are asserted without waiting, so they must change at once.
        assertEquals("1", view.findViewById<TextView>(R.id.titleLike).text)
        assertEquals("1", view.findViewById<TextView>(R.id.titleRepost).text)
        Launcher.waitUntil { video(id).record().run { get("likes").asInt == 1 && get("reposts").asInt == 1 } }
        val detail = main.top(DetailVideoFragment::class.java)!!
        // The presenter's record must end up with one repost and a repost id from the server.
        Launcher.waitUntil { detail.presenter.detailVideo!!.record!!.run { reposts == 1 && repostId != null } }

        view.findViewById<View>(R.id.iconComment).performClick()
        // The comment icon starts CommentsActivity, which is only recorded here, not built.
        assertEquals(CommentsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        view.findViewById<View>(R.id.btnSetting).performClick()
        tapInDialog(main, main.getString(R.string.review))
        tapInDialog(main, main.getString(R.string.btn_positive_preview_message))
        Launcher.waitUntil { video(id).record().get("complaints").asInt == 1 }

        // The player fragment, the view and the presenter used above must still be set up after
        // this rebuild.
        main.supportFragmentManager.beginTransaction().detach(detail).commitNow() // built again, e.g. after a rotation
        main.supportFragmentManager.beginTransaction().attach(detail).commitNow()
        assertNull(shadowOf(main).nextStartedActivity) // the comments screen is not opened again
    }

    @Test
    fun theOwnerEditsAndDeletesTheVideoAfterAConfirm() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val id = App.component!!.api.YouTubeVideo().addVideo(Video(videoId = "dQw4w9WgXcQ", title = "My set", description = "Mine"))
                .blockingFirst().youtubeVideoId!!
        val main = Launcher.start() as MainActivity
        val view = openVideo(main, id)

        view.findViewById<View>(R.id.btnSetting).performClick()
        tapInDialog(main, main.getString(R.string.edit_video))
        // Edit starts the add screen; that started activity is taken here, so it does not affect
        // the delete below.
        assertEquals(AddRouterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        view.findViewById<View>(R.id.btnSetting).performClick()
        tapInDialog(main, main.getString(R.string.delete_video))
        tapInDialog(main, main.getString(R.string.yes))
        Launcher.waitUntil { main.top(DetailVideoFragment::class.java) == null }
        // After the delete, the organizer's query of the owner's video list returns no items.
        assertEquals(0, org.call("GET", "/api/v1/profile/${App.profile!!.userId}/youtube-video/0/10").asJsonArray.size())

        val other = App.component!!.api.YouTubeVideo().addVideo(Video(videoId = "dQw4w9WgXcQ", title = "Old set")).blockingFirst().youtubeVideoId!!
        val gone = openVideo(main, other)
        // The video is removed through the app's own API while its screen stays open.
        App.component!!.api.YouTubeVideo().removeVideo(other).blockingAwait() // removed elsewhere: the app's delete fails
        gone.findViewById<View>(R.id.btnSetting).performClick()
        tapInDialog(main, main.getString(R.string.delete_video))
        tapInDialog(main, main.getString(R.string.yes))
        // The delete through the screen then fails and shows the error dialog.
        Launcher.waitUntil { dialogTexts(main).contains(main.getString(R.string.error)) }
    }

    @Test
    fun profileEventsListTheUsersEventsOrTheRightEmptyText() {
        org.addEvent("Square jam", HERE_LAT, HERE_LON)
        val listener = OtherUser(server, "leo@example.org", "Leo")
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = Launcher.start() as MainActivity
        // Each call stacks a new ProfileEventsFragment, and top returns the newest one that has a
        // view; matching the id argument makes sure the view belongs to this call.
        fun open(id: String, musician: Boolean, name: String): View {
            main.addFragment(ProfileEventsFragment.instance(id, musician, name))
            Launcher.waitUntil { main.top(ProfileEventsFragment::class.java)?.arguments?.getString("id") == id }
            return main.top(ProfileEventsFragment::class.java)!!.requireView()
        }
        val orgs = open(org.id, true, "Orga")
        Launcher.waitUntil { Launcher.visibleTexts(orgs).contains("Square jam") }
        val own = open(App.profile!!.userId!!, true, "Ann")
        // A musician with no events, looking at their own profile, gets the app's own empty text.
        Launcher.waitUntil { Launcher.visibleTexts(own).contains(main.getString(R.string.emptyMyMusicianProfileEvents)) }
        val leos = open(listener.id, false, "Leo")
        // A listener's profile gets another empty text that is formatted with the name passed in.
        Launcher.waitUntil { Launcher.visibleTexts(leos).contains(main.getString(R.string.emptyListenerProfileEvents, "Leo")) }
    }
}
