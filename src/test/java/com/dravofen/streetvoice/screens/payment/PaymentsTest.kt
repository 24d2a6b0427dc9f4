/*
 * Drives the payments screen through Robolectric against the rule's server, and checks both what
 * the screen shows and which links the server stores. Each test signs up a fresh user and reaches
 * the payments list, either by clicking through the profile and settings screens or through the
 * add-router flow. It then acts on the list with addPayment and rowMenu. The companion helpers
 * find views by their visible text in the activity window and in any open dialog window. They
 * retry through waitUntil until the view appears, so clicks wait for screens that load
 * asynchronously.
 */
package com.dravofen.streetvoice.screens.payment

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.Launcher.visibleTexts
import com.dravofen.streetvoice.Launcher.waitUntil
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.add.event.AddEventFragment
import com.dravofen.streetvoice.screens.payment.enums.ActionType
import com.dravofen.streetvoice.screens.qr.QrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PaymentsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    /**
     * Set in setUp before every test; serverPayments needs it to ask the server for this user's
     * links.
     */
    private lateinit var userId: String

    @Before
    fun setUp() {
        // signUp returns the id of the new account, which the payment list request is keyed by.
        userId = Launcher.signUp("pat@example.org", "secret1")
    }

    /** Own profile -> settings -> payments, as a user goes. */
    private fun openPayments(): MainActivity {
        val main = Launcher.start() as MainActivity
        main.findViewById<View>(R.id.mainTabProfile).performClick()
        clickWhenShown(main, R.id.btnSettingsProfile)
        // The settings rows are inflated asynchronously after the click, so the test waits for the
        // payment row before touching it.
        waitUntil { main.findViewById<View>(R.id.containerItemPaymentProfileSettings)?.isShown == true }
        // Booking stays hidden without canBookPlaces (BookingTest opens it with it).
        assertEquals(false, main.findViewById<View>(R.id.containerItemBookingProfileSettings).isShown)
        clickWhenShown(main, R.id.containerItemPaymentProfileSettings)
        // The screen counts as open only once the fragment under PaymentsFragment.TAG has a shown
        // view, not merely once it is added.
        waitUntil { main.supportFragmentManager.findFragmentByTag(PaymentsFragment.TAG)?.view?.isShown == true }
        return main
    }

    /** The links the server keeps for the user, as type:link(*default). */
    private fun serverPayments() = App.component!!.api.Payment().getPaymentList(userId).onErrorReturnItem(emptyList()).blockingFirst()
            .map { it.type + ":" + it.link + (if (it.isDefault) "*" else "") }

    /**
     * Picks the payment type by its label text in the chooser, types the link and saves. It does
     * not wait for the save, so callers wait for the row or the server themselves.
     */
    private fun addPayment(activity: FragmentActivity, typeName: Int, typed: String) {
        activity.findViewById<View>(R.id.addBtn).performClick()
        clickText(activity, activity.getString(typeName))
        waitUntil { activity.findViewById<EditText>(R.id.editTextAddPayment)?.isShown == true }
        activity.findViewById<EditText>(R.id.editTextAddPayment).setText(typed)
        activity.findViewById<View>(R.id.btnSaveAddPayment).performClick()
    }

    @Test
    fun addEditSetDefaultDeleteAndShowQr() {
        val main = openPayments()
        // The full paypal.me URL is typed, yet the row and the server both hold only "patsmith".
        addPayment(main, R.string.paypal, "https://www.paypal.me/patsmith")
        waitUntil { "patsmith" in texts(main) }
        addPayment(main, R.string.liqpay, "pat-liq")
        waitUntil { main.findViewById<View>(R.id.editTextAddPayment)?.isShown != true && "pat-liq" in texts(main) }
        // The first link added is stored as the default (the "*"), and later ones are not.
        assertEquals(listOf("paypal:patsmith*", "liqpay:pat-liq"), serverPayments())

        rowMenu(main, "pat-liq", R.string.set_as_default)
        // Set as default moves the star, so exactly one link stays default.
        waitUntil { serverPayments() == listOf("paypal:patsmith", "liqpay:pat-liq*") }

        rowMenu(main, "pat-liq", R.string.edit)
        waitUntil { main.findViewById<EditText>(R.id.editTextAddPayment)?.isShown == true }
        val field = main.findViewById<EditText>(R.id.editTextAddPayment)
        // Edit opens the same input field, prefilled with the stored link.
        assertEquals("pat-liq", field.text.toString())
        field.setText("pat-liq2")
        main.findViewById<View>(R.id.btnSaveAddPayment).performClick()
        waitUntil { !field.isShown && "pat-liq2" in texts(main) }
        // Editing keeps the default flag on the edited link.
        assertEquals(listOf("paypal:patsmith", "liqpay:pat-liq2*"), serverPayments())

        rowMenu(main, "pat-liq2", R.string.show_qr)
        // Show QR starts the activity directly, so the intent is already recorded by the shadow
        // and needs no wait.
        val qr = shadowOf(main).nextStartedActivity
        assertEquals(QrActivity::class.java.name, qr.component?.className)
        assertEquals("https://www.liqpay.ua/pat-liq2", qr.getStringExtra("content"))

        rowMenu(main, "patsmith", R.string.delete)
        waitUntil { "patsmith" !in texts(main) }
        // Deleting the non-default link leaves the other one still marked default.
        assertEquals(listOf("liqpay:pat-liq2*"), serverPayments())
    }

    @Test
    fun emptyLinkShowsInputPayPalAndAddsNothing() {
        val main = openPayments()
        addPayment(main, R.string.yamoney, "")
        // An empty link is refused with the input_pay_pal message, which texts also finds when it
        // is shown in a dialog.
        waitUntil { main.getString(R.string.input_pay_pal) in texts(main) }
        assertTrue(serverPayments().isEmpty())
    }

    @Test
    fun paymentSourceAddsAPaymentThenOpensTheEventForm() {
        // Started directly rather than from the main screen, to test the payment step of the
        // event-adding flow.
        val add = Robolectric.buildActivity(AddRouterActivity::class.java).setup().get()
        add.showRouterPaymentScreen(ActionType.TYPE_EVENT)
        clickWhenShown(add, R.id.btnAddPayment)
        // In this flow the payments screen is placed under the "ADD_EVENT_FRAGMENT" tag, so the
        // test waits for that tag to hold a PaymentsFragment.
        waitUntil { add.supportFragmentManager.findFragmentByTag("ADD_EVENT_FRAGMENT") is PaymentsFragment }
        addPayment(add, R.string.paypal, "patsmith")
        // Saving a payment here moves the flow on to the event form.
        waitUntil { add.supportFragmentManager.fragments.any { it is AddEventFragment } }
        assertEquals(listOf("paypal:patsmith*"), serverPayments())
    }

    companion object {
        /**
         * Dialogs have their own windows outside the activity's decor view, so their texts are
         * gathered separately and appended after the activity's.
         */
        fun texts(activity: FragmentActivity): List<String> =
                visibleTexts(activity.window.decorView) + activity.supportFragmentManager.fragments
                        .mapNotNull { (it as? android.support.v4.app.DialogFragment)?.dialog?.window?.decorView }
                        .flatMap { visibleTexts(it) }

        /**
         * findViewById returns null until the view is inflated, so the click waits for it to exist
         * and be shown.
         */
        fun clickWhenShown(activity: FragmentActivity, id: Int) {
            waitUntil { activity.findViewById<View>(id)?.isShown == true }
            activity.findViewById<View>(id).performClick()
        }

        /** Clicks the clickable row that holds the text, in the activity or an open dialog. */
        fun clickText(activity: FragmentActivity, text: String) {
            var target: View? = null
            waitUntil {
                // The activity's root comes first and the dialog roots follow it.
                val roots = listOf(activity.window.decorView) + activity.supportFragmentManager.fragments
                        .mapNotNull { (it as? android.support.v4.app.DialogFragment)?.dialog?.window?.decorView }
                // Searching in reverse puts dialog windows first, so a text that is both behind
                // and inside a dialog resolves to the dialog's copy.
                target = roots.asReversed().asSequence().mapNotNull { find(it, text) }.firstOrNull()
                target != null
            }
            var v: View = target!!
            // Matched labels are usually plain TextViews inside a clickable row, so the search
            // climbs to the nearest ancestor with a click listener. If none has one, the topmost
            // View reached is clicked.
            while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
            v.performClick()
        }

        /**
         * Depth-first and in child order, skipping hidden subtrees, and the first exact text match
         * wins.
         */
        private fun find(view: View, text: String): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
            else -> null
        }

        /**
         * Clicking the row opens its menu, and the second click picks the menu item by its string.
         */
        fun rowMenu(activity: FragmentActivity, row: String, item: Int) {
            clickText(activity, row)
            clickText(activity, activity.getString(item))
        }
    }
}
