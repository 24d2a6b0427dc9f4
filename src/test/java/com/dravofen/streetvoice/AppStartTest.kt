/*
 * Checks where launching the app leads, with a new test server for each test. With no saved
 * sign-in, the launch goes to the registration intro. With a saved sign-in, it logs in and opens
 * the main screen. If the splash is destroyed before the log-in answers, no screen is started at
 * all.
 */
package com.dravofen.streetvoice

import android.os.Looper
import android.support.v4.view.ViewPager
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.SplashActivity
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class AppStartTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    @Test
    fun withoutSavedSignInOpensRegistrationWithItsIntro() {
        val screen = Launcher.start()
        assertTrue(screen is RegistrationRouterActivity)
        // The intro pager holds four pages. A missing adapter gives null, which also fails the
        // check.
        assertEquals(4, screen.findViewById<ViewPager>(R.id.viewPager).adapter?.count)
        assertTrue(Launcher.visibleTexts(screen.window.decorView).contains(screen.getString(R.string.layout_skip)))
    }

    @Test
    fun withSavedSignInLogsInAndOpensMain() {
        App.component!!.api.register("ann@example.org", "secret1").blockingFirst()
        Launcher.saveSignIn("ann@example.org", "secret1")
        val screen = Launcher.start()
        assertTrue(screen is MainActivity)
        // The profile the app keeps after the splash's log-in carries the id the server's store
        // gave to Ann.
        assertEquals(server.store().userIdByEmail("ann@example.org"), App.profile?.userId)
    }

    @Test
    fun splashLeftBeforeTheLogInAnswersOpensNothing() {
        App.component!!.api.register("ann@example.org", "secret1").blockingFirst()
        Launcher.saveSignIn("ann@example.org", "secret1")
        // create() is followed at once by destroy(), so the splash is gone before its log-in
        // request can answer.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().destroy()
        Thread.sleep(1000) // time for the log-in request to answer
        // Runs whatever the answer posted to the main looper, so that any activity start it made
        // would be recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }
}
