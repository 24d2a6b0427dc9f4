/*
 * Robolectric tests of creating and editing events through the add screens, run against the server
 * that ServerRule provides, using the shared steps in AddSteps. Each test signs up, opens the add
 * or detail screen from MainActivity, and fills the form through its pickers, the map screen and
 * the gallery. It then saves and reads the event back through the server API to check what was
 * sent. setUp seeds the geocoder so a map tap resolves to a locality, and tests that need an
 * existing event create it through the API first.
 */
package com.dravofen.streetvoice.screens.add

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.payment.PaymentsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.Calendar
import javax.imageio.ImageIO

@RunWith(AppTestRunner::class)
class AddEventTest {

    /**
     * The rule's server also serves the uploaded image, which the first test reads back by URL.
     */
    @get:Rule val rule = ServerRule()

    @Before
    fun setUp() {
        // Registers the square with locality "Lviv" in the test geocoder, so a map tap near it
        // fills the place row with that locality.
        Square.add()
    }

    @Test
    fun createsEventThroughPickersMapAndPhoto() {
        val main = AddSteps.main()
        AddSteps.click(main, R.id.mainTabEvents)
        // openAdd taps the add button, then builds the AddRouterActivity that MainActivity
        // started.
        val add = AddSteps.openAdd(main)
        AddSteps.click(add, R.id.btnAddEvent)
        AddSteps.type(add, R.id.editTextTitleEditEvent, "Jam night")
        AddSteps.type(add, R.id.editTextDescription, "Bring drums")

        // The date row opens a date picker first, and accepting it opens a time picker; both are
        // found by their fragment tags.
        AddSteps.click(add, R.id.containerDateEditEvent)
        (AddSteps.dialog(add, "DatePickerDialog") as DatePickerDialog).run {
            // Calendar months count from zero, so 4 is May; the label below reads 05/17/2030.
            updateDate(2030, 4, 17)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Runs the looper so the time picker, shown after the date is accepted, is attached before
        // it is looked up.
        AddSteps.idle()
        (AddSteps.dialog(add, "TimePickerDialog") as TimePickerDialog).run {
            updateTime(20, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AddSteps.idle()
        // The 20:30 picked above shows in 12-hour form as 08:30 PM.
        assertEquals("05/17/2030, 08:30 PM", AddSteps.text(add, R.id.descriptionsDateItemEditEvent))

        // This row sets the event's length, not its end time: 2:00 here makes dateEnd - dateBegin
        // 7200 seconds, as checked below.
        AddSteps.click(add, R.id.containerTimeEditEvent)
        (AddSteps.dialog(add, "TimePickerDialog") as TimePickerDialog).run {
            updateTime(2, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AddSteps.idle()

        AddSteps.click(add, R.id.containerPlaceEditEvent)
        // next asserts that the started intent targets MapsActivity, then builds the activity from
        // that intent.
        val maps = AddSteps.next(add, MapsActivity::class.java)
        // The tap lands close to the registered square, not on it, and the saved latitude is the
        // tapped 49.84.
        AddSteps.tapMap(maps, 49.84, 24.03)
        AddSteps.click(maps, R.id.btnSavePlaceMap)
        // The place row shows the geocoder's locality, and the map screen finishes once the place
        // is saved.
        AddSteps.waitFor { AddSteps.text(add, R.id.descrPlaceItemEditEvent) == "Lviv" }
        assertTrue(maps.isFinishing)

        // Before a photo is picked the preview shows none.
        AddSteps.click(add, R.id.titleSeePreviewEditEvent)
        assertFalse(add.findViewById<View>(R.id.imageEventContainer).isShown)
        // The preview is a fragment on the back stack, so popping it returns to the form.
        add.supportFragmentManager.popBackStackImmediate()

        // The upload row opens a gallery request, which pickImage answers with a 1200x1200 JPEG.
        AddSteps.click(add, R.id.containerUploadPhotoEditEvent)
        AddSteps.pickImage(add, 1200) // a camera-sized photo

        AddSteps.click(add, R.id.titleSeePreviewEditEvent)
        // With a photo picked, the preview is found by its tag and shows the typed title.
        val preview = add.supportFragmentManager.findFragmentByTag("DETAIL_EVENT_FRAGMENT")!!
        assertTrue(Launcher.visibleTexts(preview.view!!).contains("Jam night"))
        add.supportFragmentManager.popBackStackImmediate()
        // The payment button pushes PaymentsFragment; popping it returns to the form before
        // saving.
        AddSteps.click(add, R.id.btnChangePayment)
        assertTrue(add.supportFragmentManager.fragments.any { it is PaymentsFragment && it.isVisible })
        add.supportFragmentManager.popBackStackImmediate()

        AddSteps.click(add, R.id.btnCreateEditEvent)
        // Saving finishes the add screen with RESULT_OK for MainActivity.
        Launcher.waitUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // events() asks the server for the user's first 10 events; single() fails unless exactly
        // one was created.
        val event = AddSteps.events(App.profile!!.userId!!).single()
        assertEquals("Jam night", event.title)
        assertEquals("Bring drums", event.description)
        assertEquals(49.84, event.latitude!!, 1e-9)
        // dateBegin is in seconds, so it is scaled to milliseconds before being read in the
        // device's calendar.
        val begin = Calendar.getInstance().apply { timeInMillis = event.dateBegin!!.toLong() * 1000 }
        assertEquals(listOf(2030, 4, 17, 20, 30), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { begin.get(it) })
        // The 59 seconds of slack allow the end to differ from begin plus two hours by less than a
        // minute.
        assertEquals(7200.0, event.dateEnd!! - event.dateBegin!!, 59.0)
        assertTrue(event.image!!.startsWith("/media/"))
        // The picked image was 1200 pixels wide, but the copy at the stored /media/ path is 600,
        // so the upload is scaled down.
        assertEquals(600, ImageIO.read(URL(rule.server.url() + event.image)).width)
        // The new event must appear in the events tab and then in the profile tab.
        Launcher.waitUntil { AddSteps.texts(main).contains("Jam night") }
        AddSteps.click(main, R.id.mainTabProfile)
        Launcher.waitUntil { AddSteps.texts(main).contains("Jam night") }
    }

    @Test
    fun editsEventFromItsDetailsKeepingThePhoto() {
        val main = AddSteps.main()
        // Creates the event directly through the API and blocks for the server's answer, so the
        // test starts from a saved event owned by the signed-up user.
        val old = App.component!!.api.Events().addEvent(Event(title = "Jam night", description = "Bring drums",
                image = "data:image/jpeg;base64,/9j/4AAQSkZJRg==", dateBegin = 1_900_000_800.0, dateEnd = 1_900_006_200.0,
                latitude = 49.84, longitude = 24.03)).blockingFirst()
        main.showDetailEvent(old.eventId, false)
        AddSteps.waitFor { AddSteps.fragmentTexts(main, "DETAIL_EVENT_FRAGMENT").contains("Jam night") } // the owner's edit item needs the loaded event
        // pickSetting taps the settings button, then the bottom-sheet row with the edit text; that
        // starts AddRouterActivity in edit mode.
        AddSteps.pickSetting(main, R.id.btnSettingDetailEvent, R.string.edit_event)
        val edit = AddSteps.next(main, AddRouterActivity::class.java)
        // The edit form comes prefilled: a begin and end 5400 seconds apart show as 01:30, and the
        // save button reads update.
        assertEquals(listOf("Jam night", "Bring drums", "01:30", edit.getString(R.string.update)),
                listOf(R.id.editTextTitleEditEvent, R.id.editTextDescription, R.id.descriptionItemTimeEditEvent, R.id.btnCreateEditEvent)
                        .map { AddSteps.text(edit, it) })
        AddSteps.type(edit, R.id.editTextTitleEditEvent, "Jam night II")
        AddSteps.click(edit, R.id.btnCreateEditEvent)
        AddSteps.waitFor { edit.isFinishing }
        val event = App.component!!.api.Events().getEvent(old.eventId).blockingFirst()
        // Only the title changed; the stored image, begin and latitude come back exactly as they
        // were.
        assertEquals(listOf("Jam night II", old.image, old.dateBegin, old.latitude), listOf(event.title, event.image, event.dateBegin, event.latitude))
        assertEquals(old.dateEnd!!, event.dateEnd!!, 59.0) // the end keeps the seconds of the moment it was rebuilt
        // The still-open detail screen refreshes to the new title after saving.
        AddSteps.waitFor { AddSteps.fragmentTexts(main, "DETAIL_EVENT_FRAGMENT").contains("Jam night II") }
    }

    @Test
    fun editPreviewShowsTheNewlyPickedPhoto() {
        val main = AddSteps.main()
        val old = App.component!!.api.Events().addEvent(Event(title = "Jam night", image = "data:image/jpeg;base64,/9j/4AAQSkZJRg==",
                dateBegin = 1_900_000_800.0, dateEnd = 1_900_006_200.0, latitude = 49.84, longitude = 24.03)).blockingFirst()
        main.showDetailEvent(old.eventId, false)
        AddSteps.waitFor { AddSteps.fragmentTexts(main, "DETAIL_EVENT_FRAGMENT").contains("Jam night") } // the owner's edit item needs the loaded event
        AddSteps.pickSetting(main, R.id.btnSettingDetailEvent, R.string.edit_event)
        val edit = AddSteps.next(main, AddRouterActivity::class.java)
        AddSteps.click(edit, R.id.containerUploadPhotoEditEvent)
        AddSteps.pickImage(edit)
        AddSteps.click(edit, R.id.titleSeePreviewEditEvent)
        val preview = edit.supportFragmentManager.findFragmentByTag("DETAIL_EVENT_FRAGMENT") as DetailEventFragment
        // The preview uses the newly picked photo's local file URI, not the image already saved on
        // the server.
        assertTrue(preview.presenter.detailEvent?.image!!.startsWith("file:"))
    }

    @Test
    fun placeWithoutLocalityShowsEmptyAndAFailingGeocoderNothing() {
        val add = AddSteps.openAdd(AddSteps.main())
        AddSteps.click(add, R.id.btnAddEvent)
        // With the geocoder offline, a coordinate update posted on the bus leaves the place row
        // hidden.
        TestGeocoder.goOffline()
        App.bus.post(UpdateCoordinationMap(10.0, 10.0))
        TestGeocoder.places.removeAt(TestGeocoder.places.lastIndex)
        AddSteps.idle()
        assertFalse(add.findViewById<View>(R.id.descrPlaceItemEditEvent).isShown)
        // A place that has no locality makes the row visible but empty.
        TestGeocoder.place("Steppe", 47.0, 35.0)
        App.bus.post(UpdateCoordinationMap(47.0, 35.0))
        AddSteps.waitFor { add.findViewById<View>(R.id.descrPlaceItemEditEvent).isShown }
        assertEquals("", AddSteps.text(add, R.id.descrPlaceItemEditEvent))
    }

    @Test
    fun emptyTitleShowsError() {
        val add = AddSteps.openAdd(AddSteps.main())
        AddSteps.click(add, R.id.btnAddEvent)
        AddSteps.click(add, R.id.btnCreateEditEvent)
        // An empty title stops the save with an error dialog; events() turns the server's
        // empty-list error into an empty list, so this also shows nothing was created.
        assertTrue(AddSteps.dialogTexts(add).contains(add.getString(R.string.error_empty_create_event)))
        assertTrue(AddSteps.events(App.profile!!.userId!!).isEmpty())
    }
}
