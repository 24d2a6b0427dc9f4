/*
 * Walks registration the way a user does: the intro slides, the sign-up form with its terms
 * checkbox, the name, city and avatar step, and the account type. It then checks the profile the
 * test server stored. RegSteps holds the shared steps. choice grants permissions and launches the
 * app, screen waits until a tagged fragment is shown, tap asserts the view is usable before
 * clicking, and next waits for the next started activity and removes it. setUp registers a Kyiv
 * place in TestGeocoder for every test, and frames keeps drawing the window while the looper
 * advances so pager scrolls can settle.
 */
package com.dravofen.streetvoice.screens.registration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.arellomobile.mvp.MvpFacade
import com.arellomobile.mvp.PresenterStore
import com.arellomobile.mvp.PresentersCounter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.registration.presenter.LoginRouterPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import com.dravofen.streetvoice.screens.registration.view.activity.ScrollerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Taps through the registration screens as a user does. */
object RegSteps {
    /**
     * This is the fragment tag of the screen that offers sign-in or sign-up.
     */
    const val CHOICE = "LOGIN_AND_REG_FRAG"

    /** Moxy keeps its presenters in a static store; a test starts with an empty one, as a new process does. */
    fun freshPresenters() = MvpFacade.getInstance().run {
        presenterStore = PresenterStore()
        presentersCounter = PresentersCounter()
    }

    /** The app's start without a saved sign-in: the registration screen. */
    fun choice(): RegistrationRouterActivity {
        // Granted beforehand, so the screen's permission request starts no system screen between the app's own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Launcher.start returns whatever activity the app opens. Without a saved sign-in this
        // should be the router, and the cast fails otherwise.
        return Launcher.start() as RegistrationRouterActivity
    }

    fun screen(a: FragmentActivity, tag: String): View {
        // isShown also needs the view to be attached with every parent visible, so a fragment that
        // is added but hidden keeps the wait going.
        Launcher.waitUntil { a.supportFragmentManager.findFragmentByTag(tag)?.view?.isShown == true }
        return a.supportFragmentManager.findFragmentByTag(tag)!!.view!!
    }

    /**
     * Waits until no fragment with that tag remains, for example after back is pressed.
     */
    fun gone(a: FragmentActivity, tag: String) = Launcher.waitUntil { a.supportFragmentManager.findFragmentByTag(tag) == null }

    fun tap(v: View, id: Int) {
        val target = v.findViewById<View>(id)
        // A hidden or disabled view fails here instead of being clicked for nothing. performClick
        // returns false when no click listener ran.
        assertTrue(target.isShown && target.isEnabled && target.performClick())
    }

    fun type(v: View, id: Int, text: String) = v.findViewById<EditText>(id).setText(text)

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    fun alert(a: FragmentActivity): String = text(screen(a, "PopupFragment"), R.id.popupTextView)

    fun next(a: Activity): Intent {
        // Peeking leaves the intent queued, so the following nextStartedActivity returns that same
        // intent.
        Launcher.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }
}

@RunWith(AppTestRunner::class)
class RegistrationJobsTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server

    @Before
    fun setUp() {
        TestGeocoder.place("Kyiv", 50.45, 30.52, locality = "Kyiv")
    }

    /**
     * The default is one second of main looper time; frames uses 20 ms steps.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Draws the screen's frames for a second, as a display does (Robolectric draws none), so a scroll settles. */
    private fun frames(a: Activity) {
        val root = a.window.decorView
        // One bitmap the size of the window is reused for every frame.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Sixty steps of 20 ms give 1200 ms of looper time, with one draw per step.
        repeat(60) {
            idle(20)
            root.draw(canvas)
        }
    }

    @Test
    fun introSwipedToItsLastPageOrSkippedShowsTheChoice() {
        var router = RegSteps.choice()
        var pager = router.findViewById<ViewPager>(R.id.viewPager)
        // Each drag moves 70% of the width to the left, so three swipes go from page 0 to page 3.
        repeat(3) {
            pager.beginFakeDrag()
            pager.fakeDragBy(-pager.width * 0.7f)
            pager.endFakeDrag()
            frames(router)
        }
        // Index 3 is the last page. The scroller overlay is gone, and the choice screen shows the
        // sign-up text.
        assertEquals(3, pager.currentItem)
        assertEquals(View.GONE, router.findViewById<View>(R.id.scroller).visibility)
        assertTrue(Launcher.visibleTexts(RegSteps.screen(router, RegSteps.CHOICE)).contains(router.getString(R.string.layout_sign_up)))

        // A fresh install again: the skip text jumps to the last page.
        App.component!!.preferences.putBool(LoginRouterPresenter.IS_NOT_FIRST_START_KEY, false)
        // With the first-start flag reset, a newly built router shows the intro again.
        router = Robolectric.buildActivity(RegistrationRouterActivity::class.java).setup().get()
        pager = router.findViewById(R.id.viewPager)
        // Here textView is the skip text.
        RegSteps.tap(router.window.decorView, R.id.textView)
        frames(router)
        assertEquals(3, pager.currentItem)
        assertEquals(View.GONE, router.findViewById<View>(R.id.scroller).visibility)

        // ScrollerActivity shows the three slides; its skip text opens the registration screen.
        val scroller = Robolectric.buildActivity(ScrollerActivity::class.java).setup().get()
        assertEquals(3, scroller.findViewById<ViewPager>(R.id.viewPager).adapter?.count)
        RegSteps.tap(scroller.window.decorView, R.id.textView)
        // The scroller starts the router and finishes itself.
        assertEquals(RegistrationRouterActivity::class.java.name, RegSteps.next(scroller).component?.className)
        assertTrue(scroller.isFinishing)
    }

    @Test
    fun signUpWithTermsThenNameCityAvatarAndTypeOpensMain() {
        val router = RegSteps.choice()
        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.btnRegistration)
        val form = RegSteps.screen(router, "REGISTER_FRAG")
        RegSteps.type(form, R.id.registrationEditTextEmail, "bob@example.org")
        RegSteps.type(form, R.id.registrationEditTextPassword, "secret1")
        // The sign-up button stays disabled until the terms are checked, even with the email and
        // password filled in.
        assertFalse(form.findViewById<View>(R.id.btnSingUp).isEnabled)
        form.findViewById<CheckBox>(R.id.termsCheck).performClick()
        RegSteps.tap(form, R.id.btnSingUp)

        val nameStep = RegSteps.screen(router, "RegistrationNameFragment")
        // The account exists on the server once the name step is shown, and its id is used to read
        // the profile at the end.
        val me = server.store().userIdByEmail("bob@example.org")!!
        RegSteps.type(nameStep, R.id.registrationEditTextName, "Bob")
        RegSteps.tap(nameStep, R.id.registrationEditTextLocation)
        // Tapping the location field starts MapsActivity. The test builds it from the started
        // intent, because Robolectric does not launch started activities.
        val maps = Robolectric.buildActivity(MapsActivity::class.java, RegSteps.next(router)).setup().get()
        (maps.fragmentManager.findFragmentById(R.id.place_autocomplete).view as EditText).run {
            setText("Kyiv")
            // The search action resolves the typed text to the place registered in setUp, which
            // the place description then shows.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        idle()
        assertEquals("Kyiv", RegSteps.text(maps.window.decorView, R.id.descrPlace))
        // Saving sends the chosen place back to the name step's location field.
        RegSteps.tap(maps.window.decorView, R.id.btnSavePlaceMap)
        idle()
        assertEquals("Kyiv", RegSteps.text(nameStep, R.id.registrationEditTextLocation))
        // A geocoder that fails leaves the city as it is.
        TestGeocoder.goOffline()
        // The coordinate update is posted on the app's bus while the geocoder is offline.
        App.bus.post(UpdateCoordinationMap(10.0, 10.0))
        TestGeocoder.places.removeAt(TestGeocoder.places.lastIndex)
        idle()
        assertEquals("Kyiv", RegSteps.text(nameStep, R.id.registrationEditTextLocation))

        RegSteps.tap(nameStep, R.id.imageView)
        // Tapping the avatar starts an activity for result, which the test answers with a file uri
        // for a 40 by 40 JPEG written to the cache dir.
        val pick = shadowOf(router).nextStartedActivityForResult.intent
        val file = File(router.cacheDir, "bob.jpg")
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(router).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        RegSteps.tap(nameStep, R.id.btnSave)

        RegSteps.tap(RegSteps.screen(router, "RegistrationChooseTypeFragment"), R.id.btnMusician)
        // Past any system screen (the image picker) started before it.
        Launcher.waitUntil { generateSequence { shadowOf(router).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name } }
        val profile = server.store().profileJson(me, me)
        // The stored fields are the typed name, the city from the map, and the type chosen with
        // the musician button.
        assertEquals(listOf("Bob", "Kyiv", "musician"), listOf("name", "location", "type").map { profile[it].asString })
        assertTrue(profile["image"].asString.isNotEmpty())
    }

    @Test
    fun signUpWithATakenEmailShowsTheEmailFieldError() {
        // The email is registered through the API before the form is filled, so the form's sign-up
        // hits a taken address.
        App.component!!.api.register("ann@example.org", "secret1").blockingFirst()
        val router = RegSteps.choice()
        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.btnRegistration)
        val form = RegSteps.screen(router, "REGISTER_FRAG")
        RegSteps.type(form, R.id.registrationEditTextEmail, "ann@example.org")
        RegSteps.type(form, R.id.registrationEditTextPassword, "other12")
        form.findViewById<CheckBox>(R.id.termsCheck).performClick()
        RegSteps.tap(form, R.id.btnSingUp)
        // The server's message appears as the email field's error, and the form's fragment stays
        // in place.
        Launcher.waitUntil { form.findViewById<EditText>(R.id.registrationEditTextEmail).error == "Email already taken" }
        assertNotNull(router.supportFragmentManager.findFragmentByTag("REGISTER_FRAG"))
    }

    @Test
    fun termsOfUseOpenFromTheChoiceAndFromSignUp() {
        val router = RegSteps.choice()
        val terms = router.getString(R.string.terms_of_use_text)
        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.termOfUseTitle)
        assertTrue(Launcher.visibleTexts(RegSteps.screen(router, "TermsOfUseFragment")).contains(terms))
        // Back removes the terms fragment from the router, and the wait confirms it is gone.
        router.onBackPressed()
        RegSteps.gone(router, "TermsOfUseFragment")

        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.btnRegistration)
        RegSteps.tap(RegSteps.screen(router, "REGISTER_FRAG"), R.id.registrationTeamsOfUse)
        assertTrue(Launcher.visibleTexts(RegSteps.screen(router, "TermsOfUseFragment")).contains(terms))
    }
}
