/*
 * Robolectric test of the map screen the event form opens. A place searched by name is saved into
 * the form, and a later map visit ended with cancel leaves that place unchanged. The saved event
 * is read back from the server to check that it carries the square's exact coordinates.
 */
package com.dravofen.streetvoice.screens.add

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class MapsActivityTest {

    @get:Rule val rule = ServerRule()

    @Before
    fun setUp() {
        Square.add()
    }

    @Test
    fun placeTypedByNameIsSavedAndCancelSavesNothing() {
        val add = AddSteps.openAdd(AddSteps.main())
        AddSteps.click(add, R.id.btnAddEvent)
        AddSteps.type(add, R.id.editTextTitleEditEvent, "Jam night")

        AddSteps.click(add, R.id.containerPlaceEditEvent)
        val maps = AddSteps.next(add, MapsActivity::class.java)
        (maps.fragmentManager.findFragmentById(R.id.place_autocomplete).view as EditText).run {
            setText(Square.NAME)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        AddSteps.idle()
        // The found name shows on the map screen before saving.
        assertEquals(Square.NAME, AddSteps.text(maps, R.id.descrPlace))
        AddSteps.click(maps, R.id.btnSavePlaceMap)
        AddSteps.waitFor { AddSteps.text(add, R.id.descrPlaceItemEditEvent) == "Lviv" }

        AddSteps.click(add, R.id.containerPlaceEditEvent)
        val again = AddSteps.next(add, MapsActivity::class.java)
        // The tap at 10, 10 is dropped by cancel, so the event keeps the square's coordinates
        // asserted at the end.
        AddSteps.tapMap(again, 10.0, 10.0)
        AddSteps.click(again, R.id.btnCancelPlaceMap)
        assertTrue(again.isFinishing)

        AddSteps.click(add, R.id.btnCreateEditEvent)
        AddSteps.waitFor { add.isFinishing }
        val event = AddSteps.events(App.profile!!.userId!!).single()
        assertEquals(listOf(Square.LAT, Square.LON), listOf(event.latitude, event.longitude))
    }
}
