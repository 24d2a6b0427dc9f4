/*
 * Robolectric tests of booking and unbooking a place's time slot from the user's own profile
 * settings. Each test signs up a user the store allows to book, opens the booking list, and picks
 * a place and its first slot. It then answers the confirmation and checks the result both on
 * screen and through the booking API. The second test books the same slot as another user between
 * picking and confirming, so the app must show the server's error.
 */
package com.dravofen.streetvoice.screens.booking

import android.view.View
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.Launcher.waitUntil
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.payment.PaymentsTest.Companion.clickText
import com.dravofen.streetvoice.screens.payment.PaymentsTest.Companion.clickWhenShown
import com.dravofen.streetvoice.screens.payment.PaymentsTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.text.DateFormat
import java.util.Date

@RunWith(AppTestRunner::class)
class BookingTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    /**
     * The result of signUp is passed to setCanBookPlaces, which enables the booking row in profile
     * settings.
     */
    private fun signUpBooker(email: String) = Launcher.signUp(email, "secret1").also { server.store().setCanBookPlaces(it, true) }

    /** Own profile -> settings -> booking (shown for canBookPlaces). */
    private fun openBooking(): MainActivity {
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabProfile).performClick()
        clickWhenShown(main, R.id.btnSettingsProfile)
        clickWhenShown(main, R.id.containerItemBookingProfileSettings)
        // A place name in the list shows that the places have loaded.
        waitUntil { "Old Town Arch" in texts(main) }
        return main
    }

    /**
     * Ids of one place's booked slots, as the server reports them.
     */
    private fun bookedSlots(placeId: String) = App.component!!.api.Booking().getBookingPlaceTimeSlotInfos(placeId).blockingFirst()
            .filter { it.isBooked }.map { it.id }

    /** Slot 101 of booking.json, labelled as the app lists it. */
    private val firstSlot = "1. " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).run {
        format(Date(1906560000_000L)) + " - " + format(Date(1906567200_000L))
    }

    /**
     * meanwhile runs after the slot is picked and before the confirmation is awaited; a free slot
     * asks the book question and a booked one the unbook question.
     */
    private fun chooseSlotAndConfirm(main: MainActivity, question: Int, meanwhile: () -> Unit = {}) {
        clickText(main, "Central Square")
        clickText(main, firstSlot)
        meanwhile()
        waitUntil { main.getString(question) in texts(main) }
        clickText(main, main.getString(R.string.yes))
    }

    @Test
    fun bookAndUnbookASlot() {
        signUpBooker("bo@example.org")
        val main = openBooking()
        assertTrue(texts(main).containsAll(listOf("Central Square", "Riverside Walk")))

        chooseSlotAndConfirm(main, R.string.book_time_slot_question)
        waitUntil { main.getString(R.string.book_time_slot_success_message) in texts(main) }
        // After confirming, only slot 101 of place 1 is booked.
        assertEquals(listOf("101"), bookedSlots("1"))
        clickText(main, main.getString(R.string.ok))

        chooseSlotAndConfirm(main, R.string.unbook_time_slot_question)
        waitUntil { main.getString(R.string.unbook_time_slot_success_message) in texts(main) }
        assertEquals(emptyList<String>(), bookedSlots("1"))
    }

    @Test
    fun slotTakenByAnotherUserMeanwhileShowsTheServersError() {
        signUpBooker("other@example.org")
        signUpBooker("bo@example.org")
        val main = openBooking()
        chooseSlotAndConfirm(main, R.string.book_time_slot_question) {
            val api = App.component!!.api
            // auth switches the shared api's session to the other user for the booking, then back,
            // so the app's next call runs as the first user again.
            api.auth("other@example.org", "secret1").blockingFirst()
            api.Booking().bookBookingPlaceTimeSlot("1", "101").blockingFirst()
            api.auth("bo@example.org", "secret1").blockingFirst()
        }
        // The server refuses the second booking, so the app shows error_1401 and no success
        // message.
        waitUntil { main.getString(R.string.error_1401) in texts(main) }
        assertTrue(main.getString(R.string.book_time_slot_success_message) !in texts(main))
        // The slot stays booked once, by the other user.
        assertEquals(listOf("101"), bookedSlots("1"))
    }
}
