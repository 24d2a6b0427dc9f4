/*
 * Robolectric tests of adding a video from a YouTube link, and of the link dialog's deny button.
 * setUp points the app's YouTube lookup at the test server through a system property and stores
 * one video there, so pasting its link fills the title and description from that entry. tearDown
 * clears the property so it does not carry over to other tests. The main test saves the video with
 * a cover photo, reads it back from the profile API, then edits it and checks that the cover is
 * kept.
 */
package com.dravofen.streetvoice.screens.add

import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.common.ApiConfig
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.add.video.AddVideoPopupDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AddVideoTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    @Before
    fun setUp() {
        System.setProperty(ApiConfig.YOUTUBE_URL_PROPERTY, server.url())
        // The stored title and description are what the form is expected to show once the link is
        // accepted.
        server.store().addYouTubeVideo("dQw4w9WgXcQ", "Live at the square", "Full set", "https://i.ytimg.com/vi/dQw4w9WgXcQ/hq.jpg")
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiConfig.YOUTUBE_URL_PROPERTY)
    }

    @Test
    fun addsVideoFromYouTubeLinkWithCoverThenEditsIt() {
        val main = AddSteps.main()
        AddSteps.click(main, R.id.mainTabProfile)
        val add = AddSteps.openAdd(main)
        AddSteps.click(add, R.id.btnAddVideo)
        // The link dialog is a DialogFragment found by its TAG; its view holds the text field and
        // both buttons.
        val popup = add.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG)!!.view!!
        // The no-frame style reaches the dialog: its window fills the screen instead of floating.
        assertFalse((add.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG) as DialogFragment).dialog!!.window!!.isFloating)
        popup.findViewById<EditText>(R.id.editText).setText("https://www.youtube.com/watch?v=dQw4w9WgXcQ")
        // Accepting the link closes the dialog, and once the lookup answers, the AddVideoFragment
        // is shown.
        popup.findViewById<View>(R.id.popupAllowButton).performClick()
        AddSteps.waitFor { add.supportFragmentManager.findFragmentByTag("AddVideoFragment")?.view != null }
        // The closed dialog no longer holds the screen's listener.
        assertNull(AddVideoPopupDialog::class.java.getDeclaredField("onPositiveClick").apply { isAccessible = true }.get(null))
        assertEquals("Live at the square", AddSteps.text(add, R.id.editTextTitle))
        assertEquals("Full set", AddSteps.text(add, R.id.editTextDescription))
        AddSteps.type(add, R.id.editTextDescription, "Full set, 40 minutes")
        AddSteps.click(add, R.id.containerUploadPhoto)
        // The cover photo comes from the gallery answer.
        AddSteps.pickImage(add)
        AddSteps.click(add, R.id.btnCreate)
        AddSteps.waitFor { add.isFinishing }

        // single() fails unless the profile holds exactly one video.
        val video = App.component!!.api.Profiles().getVideos(App.profile!!.userId!!, 0, 10).blockingFirst().single()
        assertEquals(listOf("dQw4w9WgXcQ", "Live at the square", "Full set, 40 minutes"), listOf(video.videoId, video.title, video.description))
        assertTrue(video.image!!.startsWith("/media/"))
        AddSteps.waitFor { AddSteps.texts(main).contains("Live at the square") }

        // Opening the detail by its YouTube id and choosing edit from its settings sheet opens the
        // edit form.
        main.showDetailVideo(video.youtubeVideoId, false)
        AddSteps.idle()
        AddSteps.pickSetting(main, R.id.btnSetting, R.string.edit_video)
        val edit = AddSteps.next(main, AddRouterActivity::class.java)
        // In edit mode the cover upload row is hidden and the save button reads update.
        assertFalse(edit.findViewById<View>(R.id.containerUploadPhoto).isShown)
        assertEquals(edit.getString(R.string.update), edit.findViewById<Button>(R.id.btnCreate).text.toString())
        AddSteps.type(edit, R.id.editTextTitle, "Live at Rynok Square")
        AddSteps.click(edit, R.id.btnCreate)
        AddSteps.waitFor { edit.isFinishing }
        val updated = App.component!!.api.YouTubeVideo().getVideo(video.youtubeVideoId).blockingFirst()
        // The title changes, while the image path stays the one saved on create.
        assertEquals(listOf("Live at Rynok Square", video.image), listOf(updated.title, updated.image))
        AddSteps.waitFor { AddSteps.texts(main).contains("Live at Rynok Square") }
    }

    @Test
    fun denyTellsTheCallersNegativeListener() {
        val add = AddSteps.openAdd(AddSteps.main())
        var denied = false
        // The builder shows the dialog with the caller's negative listener, and the deny button
        // must call it.
        AddVideoPopupDialog.builder(add.supportFragmentManager).setNegativeClickListener { denied = true }.show()
        AddSteps.waitFor { add.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG)?.view != null }
        add.supportFragmentManager.findFragmentByTag(AddVideoPopupDialog.TAG)!!.view!!.findViewById<View>(R.id.popupDenyButton).performClick()
        assertTrue(denied)
    }
}
