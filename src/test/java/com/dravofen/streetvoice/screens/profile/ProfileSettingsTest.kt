/*
 * Drives the profile settings screen against the test server that ServerRule provides. Each test
 * signs a user up, launches the main screen, opens the own profile and taps its settings button.
 * The private settings helper returns the newest ProfileSettingsFragment once its view exists.
 * rows reduces the payment and booking rows to their visibility, so one assertion covers both. The
 * tests check which rows a listener who may book and a default account see, the version line, the
 * support mail intent, and log-out and account deletion, each of which waits for the confirm popup
 * before it navigates.
 */
package com.dravofen.streetvoice.screens.profile

import android.content.Intent
import android.support.v4.app.DialogFragment
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.BuildConfig
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.common.fragments.PopupDialog
import com.dravofen.streetvoice.screens.profile.ProfileScreens.confirm
import com.dravofen.streetvoice.screens.profile.ProfileScreens.ownProfile
import com.dravofen.streetvoice.screens.profile.ProfileScreens.shown
import com.dravofen.streetvoice.screens.profile.ProfileScreens.tap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.text
import com.dravofen.streetvoice.screens.profile.ProfileScreens.top
import com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(AppTestRunner::class)
class ProfileSettingsTest {

    /**
     * A new server comes from the JUnit rule for every test, and the server getter reads the
     * rule's field on each access.
     */
    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    /**
     * Order matters here. ownProfile waits until the profile name is loaded before the settings
     * button is tapped, and top then waits until the settings fragment has a view.
     */
    private fun settings(main: MainActivity): ProfileSettingsFragment {
        tap(ownProfile(main).requireView().findViewById(R.id.btnSettingsProfile))
        return top(main)
    }

    /**
     * The payment row comes first and the booking row second. A listener allowed to book gives
     * [false, true], and a default sign-up gives [true, false].
     */
    private fun rows(f: ProfileSettingsFragment) = listOf(R.id.containerItemPaymentProfileSettings, R.id.containerItemBookingProfileSettings).map { shown(f, it) }

    @Test
    fun listenerWhoMayBookSeesBookingNotPaymentsAndSupportMailAndVersion() {
        // The fourth argument sets the account type. The booking flag is set on the server before
        // the main screen is launched, so the first profile load can already see it.
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann", "listener")
        server.store().setCanBookPlaces(me, true)
        val main = ProfileScreens.main()
        val settings = settings(main)
        assertEquals(listOf(false, true), rows(settings))
        // The expected build time uses the default locale's short date and time formats on
        // BuildConfig.BUILD_TIME, and the template's build-type slot is expected to read release.
        val built = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(BuildConfig.BUILD_TIME)
        assertEquals(main.getString(R.string.application_version_info_template, BuildConfig.VERSION_NAME, "release", built), text(settings, R.id.applicationVersionInfoTextView))

        tap(settings.requireView().findViewById(R.id.containerItemSupport))
        // nextStartedActivity removes the intent it returns, so each started activity is read
        // once.
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:support@helpdesk.example", mail.action to mail.dataString)
    }

    @Test
    fun logOutAfterConfirmOpensRegistration() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val settings = settings(main)
        assertEquals(listOf(true, false), rows(settings))
        tap(settings.requireView().findViewById(R.id.logOutProfileSettings))
        // The tap only opens the popup, so no activity is started before confirmation.
        assertNull(shadowOf(main).nextStartedActivity)
        // The popup has the no-frame style: its window fills the screen instead of floating.
        Launcher.waitUntil { (main.supportFragmentManager.findFragmentByTag(PopupDialog.TAG) as? DialogFragment)?.dialog != null }
        // isFloating is read from the dialog's window, which exists only after the fragment has
        // created its dialog; that is why the wait checks dialog and not view.
        assertFalse((main.supportFragmentManager.findFragmentByTag(PopupDialog.TAG) as DialogFragment).dialog!!.window!!.isFloating)
        confirm(main)
        // The registration screen opens, and the account still exists on the server afterwards.
        assertEquals(RegistrationRouterActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
        assertNotNull(server.store().userIdByEmail("ann@example.org"))
        // The closed popup no longer holds the screen's callback.
        Launcher.waitUntil { main.supportFragmentManager.findFragmentByTag(PopupDialog.TAG) == null }
        // The field is static, so it is read with a null receiver. getDeclaredField throws if the
        // field is not found, which fails the test.
        assertNull(PopupDialog::class.java.getDeclaredField("onPositiveClick").apply { isAccessible = true }.get(null))
    }

    @Test
    fun deleteAccountAfterConfirmRemovesTheUserAndOpensRegistration() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val settings = settings(main)
        tap(settings.requireView().findViewById(R.id.containerItemDeleteAcc))
        confirm(main)
        // The navigation follows a server call, so the test waits for the activity to finish
        // instead of asserting right after confirm.
        Launcher.waitUntil { main.isFinishing }
        assertEquals(RegistrationRouterActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(server.store().userIdByEmail("ann@example.org"))
        // The view attaching anew (rotation, coming back) does not run the delete's navigation again.
        settings.presenter.run { detachView(settings); destroyView(settings); attachView(settings) }
        // The registration intent was already consumed above, so any intent found here was started
        // by the reattach.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
