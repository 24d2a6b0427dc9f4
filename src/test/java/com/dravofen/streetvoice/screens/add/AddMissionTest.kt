/*
 * Robolectric test of the mission form. It fills in the title and description, checks the preview
 * before and after a photo is picked, opens payments, and saves. It then reopens the saved mission
 * from the profile to edit it. Results are read back from the server API by the profile's user id.
 */
package com.dravofen.streetvoice.screens.add

import android.app.Activity
import android.view.View
import android.widget.Button
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.payment.PaymentsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AddMissionTest {

    @get:Rule val rule = ServerRule()

    @Test
    fun createsMissionWithPreviewThenEditsItFromProfile() {
        val main = AddSteps.main()
        val add = AddSteps.openAdd(main)
        AddSteps.click(add, R.id.btnAddMission)
        AddSteps.type(add, R.id.editTextTitleEditMission, "Music for every yard")
        AddSteps.type(add, R.id.editTextDescriptionEditMission, "Free gigs all summer")
        // Before a photo is picked the preview shows none.
        AddSteps.click(add, R.id.titleSeePreviewEditMission)
        // The image block stays hidden until a photo is picked; the preview's back button returns
        // to the form.
        assertFalse(add.findViewById<View>(R.id.imgMissionLay).isShown)
        AddSteps.click(add, R.id.btnBackPreviewMission)
        AddSteps.click(add, R.id.containerUploadPhotoEditMission)
        // pickImage answers the gallery request with a small JPEG.
        AddSteps.pickImage(add)

        AddSteps.click(add, R.id.titleSeePreviewEditMission)
        // The preview's view made anew (coming back to it) shows the mission again.
        val preview = add.supportFragmentManager.findFragmentByTag("MISSION_PREVIEW_FRAGMENT")!!
        // Detaching and reattaching with commitNow destroys and rebuilds the preview's view right
        // away, so the checks below cover the rebuilt view.
        add.supportFragmentManager.run { beginTransaction().detach(preview).commitNow(); beginTransaction().attach(preview).commitNow() }
        // Only the two typed texts are kept from the preview's visible texts, in view-tree order.
        assertEquals(listOf("Music for every yard", "Free gigs all summer"),
                AddSteps.fragmentTexts(add, "MISSION_PREVIEW_FRAGMENT").filter { it.startsWith("Music") || it.startsWith("Free") })
        assertTrue(add.findViewById<View>(R.id.imgMissionLay).isShown)
        AddSteps.click(add, R.id.btnBackPreviewMission)
        AddSteps.click(add, R.id.btnChangePayment)
        assertTrue(add.supportFragmentManager.fragments.any { it is PaymentsFragment && it.isVisible })
        add.supportFragmentManager.popBackStackImmediate()

        // Saving finishes the add screen with RESULT_OK.
        AddSteps.click(add, R.id.btnCreateEditMission)
        AddSteps.waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The mission is fetched by the user's id, and its uploaded photo has a server /media/
        // path.
        val created = App.component!!.api.Mission().getMission(App.profile!!.userId).blockingFirst()
        assertEquals("Free gigs all summer", created.description)
        assertTrue(created.image!!.startsWith("/media/"))

        AddSteps.click(main, R.id.mainTabProfile)
        AddSteps.waitFor { AddSteps.texts(main).contains("Music for every yard") }
        // From the profile tab, the mission's settings sheet opens the edit form in a new
        // AddRouterActivity.
        AddSteps.pickSetting(main, R.id.btnSettingMission, R.string.edit_mission)
        val edit = AddSteps.next(main, AddRouterActivity::class.java)
        assertEquals("Music for every yard", AddSteps.text(edit, R.id.editTextTitleEditMission))
        // In edit mode the save button reads update.
        assertEquals(edit.getString(R.string.update), edit.findViewById<Button>(R.id.btnCreateEditMission).text.toString())
        AddSteps.type(edit, R.id.editTextTitleEditMission, "Music for every street")
        AddSteps.click(edit, R.id.btnCreateEditMission)
        AddSteps.waitFor { edit.isFinishing }
        val updated = App.component!!.api.Mission().getMission(App.profile!!.userId).blockingFirst()
        // Changing the title keeps the photo path the server returned when the mission was
        // created.
        assertEquals(listOf("Music for every street", created.image), listOf(updated.title, updated.image))
        // The profile refreshes to the new title.
        AddSteps.waitFor { AddSteps.texts(main).contains("Music for every street") }
    }
}
