/*
 * Exercises both the own profile and another user's profile against the test server. Each test
 * signs users up, fills the server through the app's API client with blockingFirst or
 * blockingAwait, then opens the main screen and reads or taps views through ProfileScreens. Feed
 * checks lay the RecyclerView out with rows, tap a button inside a card, and poll the API until
 * the server reflects the action. Dialogs are reached by fragment tag: editLink types a link into
 * the link editor and confirms it, and tapSheetRow finds a bottom-sheet row by its title.
 */
package com.dravofen.streetvoice.screens.profile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ToggleButton
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.add.video.AddVideoPopupDialog
import com.dravofen.streetvoice.screens.profile.ProfileScreens.confirm
import com.dravofen.streetvoice.screens.profile.ProfileScreens.dialogTap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.loaded
import com.dravofen.streetvoice.screens.profile.ProfileScreens.ownProfile
import com.dravofen.streetvoice.screens.profile.ProfileScreens.rows
import com.dravofen.streetvoice.screens.profile.ProfileScreens.shown
import com.dravofen.streetvoice.screens.profile.ProfileScreens.tap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.text
import com.dravofen.streetvoice.screens.profile.ProfileScreens.top
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import com.dravofen.streetvoice.screens.qr.QrScanActivity
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class ProfileTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    /**
     * This is the client the running app uses. Setup calls in these tests are placed after the
     * signUp of the user they are meant for.
     */
    private val api get() = App.component!!.api

    /**
     * Video ids are zero-padded to eight digits, so n = 101 gives vid00000001 to vid00000101,
     * titled Song 1 to Song 101. Each add blocks until the server answers, and the returned videos
     * keep that order.
     */
    private fun addVideos(n: Int) = (1..n).map { api.YouTubeVideo().addVideo(Video(videoId = "https://youtu.be/vid%08d".format(it), title = "Song $it")).blockingFirst() }

    /**
     * On a social link slot, selected marks a slot that is empty and offered for editing; the slot
     * stops being selected once a link is saved.
     */
    private fun selected(f: ProfileFragment, id: Int) = f.requireView().findViewById<View>(id).isSelected

    /**
     * An API error becomes an empty Social, so a user without links yields an empty list instead
     * of an exception. Each link maps to a type-to-data pair.
     */
    private fun socials(userId: String) = api.Socials().getSocials(userId).onErrorReturnItem(Social()).blockingFirst().socials.map { it.type to it.data }

    @Test
    fun ownProfileShowsHeaderButtonsLinksMissionAndTheWholeFeed() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        api.Profiles().updateProfile(RequestUpdateProfile(location = "Lviv", image = "https://img.example/ann.jpg", cover = "https://img.example/street.jpg")).blockingFirst()
        // There are 101 videos, so listing all of them needs a second feed page.
        val videos = addVideos(101)
        api.Socials().addSocial(Social.Type.SITE, "https://ann.example").blockingAwait()
        api.Mission().addMission("Street piano", "Every square", null).blockingFirst()
        api.Payment().addPayment("paypal", "ann").blockingFirst()

        val main = ProfileScreens.main()
        val profile = ownProfile(main)
        val feed = profile.requireView().findViewById<RecyclerView>(R.id.rvProfile)
        // The first page holds 100 posts; reaching its end loads the rest.
        Launcher.waitUntil { feed.adapter?.itemCount == 101 && shown(profile, R.id.contMission) }
        // The counters are read as text: 101 videos, no events and no followers. The city comes
        // from the updateProfile call above.
        assertEquals(listOf("Ann", "Lviv", "101", "0", "0"), listOf(R.id.profileName, R.id.profileCity, R.id.countVideoProfile,
                R.id.countEventProfile, R.id.countFollowersProfile).map { text(profile, it) })
        // The own profile shows settings, messages and QR, but not chat, follow or donate, even
        // though a payment was added.
        assertEquals(listOf(true, true, true, false, false, false), listOf(R.id.btnSettingsProfile, R.id.messagesBtn, R.id.buttonQr,
                R.id.buttonChat, R.id.followBtn, R.id.btnDonate).map { shown(profile, it) })
        assertEquals(listOf("Street piano", "Every square"), listOf(text(profile, R.id.titleMission), text(profile, R.id.descriptionMission)))
        assertTrue(shown(profile, R.id.btnSettingMission))
        // The site link is set; the empty Facebook one is offered for editing.
        assertEquals(listOf(true, false, true, true), listOf(shown(profile, R.id.socialLaySite), selected(profile, R.id.socialLaySite),
                shown(profile, R.id.socialLayFb), selected(profile, R.id.socialLayFb)))

        // Card action: a like reaches the server.
        val card = rows(feed).first()
        // The top card is the last video added, so the feed lists the newest first.
        assertEquals("Song 101", card.findViewById<android.widget.TextView>(R.id.titleTv).text.toString())
        tap(card.findViewById(R.id.iconLike))
        // videos.last() is the liked card's video. The wait polls the server until its record
        // counts one like.
        Launcher.waitUntil { api.YouTubeVideo().getVideo(videos.last().youtubeVideoId).blockingFirst().record?.likes == 1 }

        // Avatar and cover open full screen.
        for (image in listOf(R.id.iconProfile, R.id.backImageProfile)) {
            // Avatar and cover are checked in turn, and each tap opens a new dialog.
            tap(profile.requireView().findViewById(image))
            val full: Dialog = ShadowDialog.getLatestDialog()
            // The full-screen dialog's content root is a ViewPager with exactly one page, the
            // tapped image.
            assertTrue(full.isShowing && (full.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager).adapter?.count == 1)
            full.dismiss()
        }
    }

    @Test
    fun othersProfileShowsFollowChatDonateJoinsFromCardsAndFollowingMovesTheCounters() {
        // The returned id is later used to open this user's profile and to read its follower
        // count.
        val max = Launcher.signUp("max@example.org", "secret1", "Max")
        api.Payment().addPayment("paypal", "max").blockingFirst()
        // dateEnd is 3600 after dateBegin, and the coordinates place the event near the device
        // position used elsewhere.
        val jam = api.Events().addEvent(Event(title = "Jam at the square", dateBegin = 1.9e9, dateEnd = 1.9e9 + 3600, latitude = 49.84, longitude = 24.03)).blockingFirst()
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann", "listener")

        val main = ProfileScreens.main()
        val own = ownProfile(main)
        // This is read before following, so the own counter can be seen moving from 0 to 1 and
        // back.
        assertEquals("0", text(own, R.id.countFollowingProfile))
        main.showProfile(max)
        // The other profile is a new ProfileFragment added above the own one. top returns the
        // newest one, and the identity check makes sure it is not the own fragment.
        val other = loaded(top<ProfileFragment>(main).also { assertTrue(it !== own) })
        // This is waited for separately, because loaded only checks the profile object and the
        // name.
        Launcher.waitUntil { shown(other, R.id.btnDonate) }
        assertEquals(listOf(true, true, true, false, false, false), listOf(R.id.followBtn, R.id.buttonChat, R.id.containerFollowers,
                R.id.btnSettingsProfile, R.id.messagesBtn, R.id.buttonQr).map { shown(other, it) })
        assertEquals("Max", text(other, R.id.titleToolbarProfile))
        assertEquals("1", text(other, R.id.countEventProfile))

        // Card action: joining the event from its card reaches the server.
        val feed = other.requireView().findViewById<RecyclerView>(R.id.rvProfile)
        // The other user has a single feed item: the event added above.
        Launcher.waitUntil { feed.adapter?.itemCount == 1 }
        val card = rows(feed).single()
        assertEquals("Jam at the square", card.findViewById<android.widget.TextView>(R.id.itemEventDescription).text.toString())
        tap(card.findViewById(R.id.itemButtonJoin))
        // The wait polls the event on the server until currentJoined is true for the signed-in
        // user.
        Launcher.waitUntil { api.Events().getEvent(jam.eventId).blockingFirst().currentJoined == true }

        val follow = other.requireView().findViewById<ToggleButton>(R.id.followBtn)
        assertFalse(follow.isChecked)

        tap(follow)
        // The own fragment, still held in the back stack, shows the new following count.
        // profileJson(max, me) reads the followed profile as seen by the follower.
        Launcher.waitUntil { text(own, R.id.countFollowingProfile) == "1" }
        assertEquals(1, server.store().profileJson(max, me).get("followers").asInt)
        assertTrue(follow.isChecked)

        // A second tap on the same toggle unfollows, and both counts return to 0.
        tap(follow)
        Launcher.waitUntil { text(own, R.id.countFollowingProfile) == "0" }
        assertEquals(0, server.store().profileJson(max, me).get("followers").asInt)
    }

    @Test
    fun aRepostOnOwnProfileNamesItsAuthorAndItsToggleUnreposts() {
        Launcher.signUp("max@example.org", "secret1", "Max")
        val jam = api.Events().addEvent(Event(title = "Jam at the square", dateBegin = 1.9e9, dateEnd = 1.9e9 + 3600, latitude = 49.84, longitude = 24.03)).blockingFirst()
        val song = addVideos(1).single()
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        // Reposts reference the record ids inside the returned video and event. They are made
        // after the second signUp, and the feed below shows the second user's own profile.
        api.Records().repost(true, song.record!!.recordId).blockingAwait()
        api.Records().repost(true, jam.record!!.recordId).blockingAwait()

        val feed = ownProfile(ProfileScreens.main()).requireView().findViewById<RecyclerView>(R.id.rvProfile)
        // Both reposts appear in the feed, so there are two rows.
        Launcher.waitUntil { feed.adapter?.itemCount == 2 }
        // Both reposts, the event and the video, name their author.
        assertEquals(listOf("Max", "Max"), rows(feed).map { it.findViewById<android.widget.TextView>(R.id.itemSourceName).text.toString() })
        // The event card is the first row that contains an event description view.
        val card = rows(feed).first { it.findViewById<View>(R.id.itemEventDescription) != null }
        tap(card.findViewById(R.id.iconRepost))
        // Tapping the repost icon on an already reposted card undoes it, and the event's repost
        // count falls back to 0.
        Launcher.waitUntil { api.Events().getEvent(jam.eventId).blockingFirst().record?.reposts == 0 }
    }

    @Test
    fun scanButtonOpensTheScannedLinkAndACancelledScanNothing() {
        Launcher.signUp("lis@example.org", "secret1", "Lis", "listener")
        val main = ProfileScreens.main()
        val scanButton = ownProfile(main).requireView().findViewById<View>(R.id.buttonScanQr)
        tap(scanButton)
        // The scan screen is started as an ordinary intent, and the test answers it by hand with
        // receiveResult.
        val cancelled = shadowOf(main).nextStartedActivity
        assertEquals(QrScanActivity::class.java.name, cancelled.component?.className)
        shadowOf(main).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        // A cancelled scan with null data starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        tap(scanButton)
        val scan = shadowOf(main).nextStartedActivity
        // The scanned text travels in the zxing RESULT extra, which is the same extra the scanner
        // sets. The profile opens it with a VIEW intent.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "https://www.paypal.me/patsmith"))
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.paypal.me/patsmith", open.action to open.dataString)
    }

    private fun editLink(main: MainActivity, link: String) {
        // The editor dialog is found by its tag, and waiting for its view makes sure the EditText
        // exists before typing.
        Launcher.waitUntil { main.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG)?.view != null }
        main.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG)!!.view!!.findViewById<EditText>(R.id.editText).setText(link)
        // The dialog's positive button is what saves the link.
        dialogTap(main, AddVideoPopupDialog.TAG, R.id.popupAllowButton)
    }

    @Test
    fun socialLinkTapOpensEditorThenTheLinkAndLongPressEditsIt() {
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val profile = ownProfile(main)
        val fb = profile.requireView().findViewById<View>(R.id.socialLayFb)
        // The link row appears once the socials have loaded, and selected means its link is still
        // empty.
        Launcher.waitUntil { fb.isShown && fb.isSelected }

        tap(fb)
        editLink(main, "https://facebook.com/ann")
        // Saving clears the selected state, and the server then holds exactly one pair for that
        // type.
        Launcher.waitUntil { !fb.isSelected }
        assertEquals(listOf("facebook" to "https://facebook.com/ann"), socials(me))

        // Once a link is set, a tap opens it instead of the editor.
        tap(fb)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://facebook.com/ann", open.action to open.dataString)
        assertTrue(fb.performLongClick()) // consumed: the tap's action does not follow
        editLink(main, "https://facebook.com/ann.plays")
        // The new value replaces the old one rather than adding a second entry, so the list still
        // holds a single pair.
        Launcher.waitUntil { socials(me) == listOf("facebook" to "https://facebook.com/ann.plays") }
    }

    @Test
    fun socialLinkWithoutHttpIsNotSaved() {
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val profile = ownProfile(main)
        val site = profile.requireView().findViewById<View>(R.id.socialLaySite)
        Launcher.waitUntil { site.isShown && site.isSelected }

        tap(site)
        editLink(main, "ann.example")
        // A link without http is refused: the row stays selected and nothing reaches the server.
        assertTrue(site.isSelected)
        assertTrue(socials(me).isEmpty())
    }

    @Test
    fun missionCardEditOpensTheMissionFormAndDeleteAfterConfirmRemovesIt() {
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann")
        val mission = api.Mission().addMission("Street piano", "Every square", null).blockingFirst()
        val main = ProfileScreens.main()
        val profile = ownProfile(main)
        // The mission card is shown only once the mission has loaded.
        Launcher.waitUntil { shown(profile, R.id.contMission) }

        tap(profile.requireView().findViewById(R.id.btnSettingMission))
        // The settings icon opens a bottom sheet, and the row is chosen by its visible title from
        // the same string resource.
        tapSheetRow(main, main.getString(R.string.edit_mission))
        val edit = shadowOf(main).nextStartedActivity
        assertEquals(AddRouterActivity::class.java.name, edit.component?.className)
        // Edit mode and the mission itself reach the form through extras, and the id check
        // confirms that the added mission was passed.
        assertTrue(edit.getBooleanExtra(AddRouterActivity.EDIT_MODE, false))
        assertEquals(mission.missionId, edit.getParcelableExtra<Mission>(AddRouterActivity.KEY_DETAIL_MISSION)?.missionId)

        tap(profile.requireView().findViewById(R.id.btnSettingMission))
        tapSheetRow(main, main.getString(R.string.delete_mission))
        confirm(main)
        Launcher.waitUntil { !shown(profile, R.id.contMission) }
        // After deletion, the server returns a mission without a title for this user.
        assertNull(api.Mission().getMission(me).blockingFirst().title)
    }

    /**
     * Waits for the sheet tagged DialogBottomSheet and lays out its list with rows so that the
     * holders exist. It then taps the first row whose text equals the title; first throws if no
     * row matches.
     */
    private fun tapSheetRow(main: MainActivity, title: String) {
        Launcher.waitUntil { main.supportFragmentManager.findFragmentByTag("DialogBottomSheet")?.view != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("DialogBottomSheet")!!
        val row = rows(sheet.view!!.findViewById(R.id.listItems)).first {
            it.findViewById<android.widget.TextView>(R.id.textTextView).text == title
        }
        tap(row)
    }
}
