/*
 * Checks the follower, following and video lists opened from a profile. Own empty lists show a
 * single message row. Another user's lists show their entries and change the server's data when a
 * row's button is tapped. Users and their data are created through signUp and direct API calls
 * before the main screen starts, and Ann, signed up last, is the one who browses.
 */
package com.dravofen.streetvoice.screens.profile

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.profile.ProfileScreens.loaded
import com.dravofen.streetvoice.screens.profile.ProfileScreens.ownProfile
import com.dravofen.streetvoice.screens.profile.ProfileScreens.rows
import com.dravofen.streetvoice.screens.profile.ProfileScreens.tap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.top
import com.dravofen.streetvoice.screens.profile.view.ProfileFollowersFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ProfileListsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private val api get() = App.component!!.api

    /**
     * Gives one entry per row: the text of the view with the given id, or null when that row has
     * no such TextView.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id)?.text?.toString() }

    /**
     * Every list screen here shows its rows in a view with the same recyclerView id.
     */
    private fun list(f: android.support.v4.app.Fragment) = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun ownEmptyFollowingSaysSoAndFollowersListFollowsFromItsRows() {
        val max = Launcher.signUp("max@example.org", "secret1", "Max")
        val bob = Launcher.signUp("bob@example.org", "secret1", "Bob")
        // Bob follows Max here, so Max's followers list is expected to hold exactly Bob.
        api.Profiles().followUser(max, true).blockingAwait()
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann", "listener")

        val main = ProfileScreens.main()
        val own = ownProfile(main)
        tap(own.requireView().findViewById(R.id.containerFollowing))
        val following = top<ProfileFollowersFragment>(main)
        // An empty own list still has one adapter item, which is the message row.
        Launcher.waitUntil { list(following).adapter?.itemCount == 1 }
        assertEquals(main.getString(R.string.emptyMyListenerFollowers), Launcher.visibleTexts(list(following)).single())
        main.onBackPressed()

        main.showProfile(max)
        // showProfile opens a new profile screen rather than reusing the own one.
        val maxProfile = loaded(top<ProfileFragment>(main).also { assertFalse(it === own) })
        tap(maxProfile.requireView().findViewById(R.id.containerFollowers))
        // Each list opened is a separate screen instance, not the earlier following list.
        val followers = top<ProfileFollowersFragment>(main).also { assertFalse(it === following) }
        Launcher.waitUntil { texts(list(followers), R.id.textView) == listOf("Bob") }
        assertEquals(main.getString(R.string.followers), ProfileScreens.text(followers, R.id.title))

        tap(rows(list(followers)).single().findViewById(R.id.joinBtn))
        // Tapping Bob's join button makes the store report follow as true for profileJson(bob,
        // me).
        Launcher.waitUntil { server.store().profileJson(bob, me).get("follow").asBoolean }
    }

    @Test
    fun profileVideosListTheirCardsAndOwnEmptyListSaysSo() {
        val max = Launcher.signUp("max@example.org", "secret1", "Max")
        // The first video is kept so the like can be checked by its id later.
        val video = api.YouTubeVideo().addVideo(Video(videoId = "https://youtu.be/aaaaaaaaaaa", title = "First")).blockingFirst()
        api.YouTubeVideo().addVideo(Video(videoId = "https://youtu.be/bbbbbbbbbbb", title = "Second")).blockingFirst()
        Launcher.signUp("ann@example.org", "secret1", "Ann")

        val main = ProfileScreens.main()
        val own = ownProfile(main)
        tap(own.requireView().findViewById(R.id.containerVideos))
        val mine = top<ProfileVideoFragment>(main)
        // Ann has no videos, so her list is the single empty message row.
        Launcher.waitUntil { list(mine).adapter?.itemCount == 1 }
        assertEquals(main.getString(R.string.emptyMyVideo), Launcher.visibleTexts(list(mine)).single())

        main.showProfile(max)
        val maxProfile = loaded(top<ProfileFragment>(main))
        tap(maxProfile.requireView().findViewById(R.id.containerVideos))
        val videos = top<ProfileVideoFragment>(main)
        Launcher.waitUntil { list(videos).adapter?.itemCount == 2 }
        // Videos are listed newest first: "Second" was added after "First".
        assertEquals(listOf("Second", "First"), texts(list(videos), R.id.titleTv))

        // The last row is the first video added, the one held in video.
        tap(rows(list(videos)).last().findViewById(R.id.iconLike))
        // The like is awaited on the server, through the record returned for the current session.
        Launcher.waitUntil { api.YouTubeVideo().getVideo(video.youtubeVideoId).blockingFirst().record?.liked == true }
    }
}
