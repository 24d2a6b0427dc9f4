package com.dravofen.streetvoice.screens.registration

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.common.fragments.ProgressDialog
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import com.dravofen.streetvoice.screens.registration.view.fragments.LogAndRegistrationFragment
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SignInJobsTest {

    /**
     * As a JUnit rule it wraps each test, setUp included, so the server already exists when setUp
     * registers its account.
     */
    @get:Rule val rule = ServerRule()
    /**
     * A getter rather than a stored value, so every read goes through rule.server at the moment of
     * use.
     */
    private val server get() = rule.server

    @Before
    fun setUp() {
        RegSteps.freshPresenters()
        App.component!!.api.register("ann@example.org", "secret1").blockingFirst()
    }

    private val prefs get() = App.component!!.preferences

    /**
     * Opens the log-in form by tapping btnLogIn on the choice screen and returns the view tagged
     * LOGIN_IN; the same id btnLogIn is the form's own submit button.
     */
    private fun logInForm(router: RegistrationRouterActivity): View {
        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.btnLogIn)
        return RegSteps.screen(router, "LOGIN_IN")
    }

    /**
     * run makes the LOGIN_IN view the receiver, so both fields are filled before the submit tap.
     */
    private fun logIn(router: RegistrationRouterActivity, email: String, password: String) = logInForm(router).run {
        RegSteps.type(this, R.id.loginEditTextEmail, email)
        RegSteps.type(this, R.id.loginEditTextPassword, password)
        RegSteps.tap(this, R.id.btnLogIn)
    }

    /** Waits a moment of real time for anything sent, then checks nothing came of it. */
    private fun assertNothingSent(router: RegistrationRouterActivity) {
        Thread.sleep(300)
        Launcher.waitUntil { true }
        // A sent request would show as one of two things: an error popup tagged PopupFragment or a
        // started activity. peek leaves the queue of started activities as it is.
        assertNull(router.supportFragmentManager.findFragmentByTag("PopupFragment"))
        assertNull(shadowOf(router).peekNextStartedActivity())
    }

    @Test
    fun logInWithEmailOpensMainAndTheNextStartLogsInByItself() {
        // Read before logging in, to compare with the profile the app holds afterwards.
        val me = server.store().userIdByEmail("ann@example.org")
        val router = RegSteps.choice()
        logIn(router, "ann@example.org", "secret1")
        assertEquals(MainActivity::class.java.name, RegSteps.next(router).component?.className)
        assertEquals(me, App.profile?.userId)

        // With the in-memory profile cleared, the second start can only succeed through the saved
        // sign-in, and no form is shown.
        App.profile = null
        assertTrue(Launcher.start() is MainActivity)
        assertEquals(me, App.profile?.userId)
        // List equality requires exactly one device, the current Firebase token, so a duplicate
        // registration also keeps the wait going.
        Launcher.waitUntil { server.store().devices(me) == listOf(FirebaseInstanceId.getInstance().token) }
    }

    @Test
    fun logInWithBothFieldsEmptySendsNothing() {
        val router = RegSteps.choice()
        // Submits the form untouched, with neither email nor password typed.
        RegSteps.tap(logInForm(router), R.id.btnLogIn)
        assertNothingSent(router)
    }

    @Test
    fun logInWithAWrongPasswordShowsTheServersError() {
        val router = RegSteps.choice()
        logIn(router, "ann@example.org", "wrong")
        // The alert must show the server's message word for word, and IS_SIGNED must stay false.
        assertEquals("Wrong email or password", RegSteps.alert(router))
        assertFalse(prefs.getBool("IS_SIGNED"))
    }

    @Test
    fun failedAutomaticLogInOpensRegistration() {
        // Saves a sign-in with the wrong password, so the automatic log-in at start fails and the
        // app must land on the registration router.
        Launcher.saveSignIn("ann@example.org", "wrong")
        assertTrue(Launcher.start() is RegistrationRouterActivity)
        assertFalse(prefs.getBool("IS_SIGNED"))
    }

    @Test
    fun passwordResetIsRequestedAndGoesBackToLogIn() {
        val router = RegSteps.choice()
        RegSteps.tap(logInForm(router), R.id.btnRecoveryPassword)
        val form = RegSteps.screen(router, "PASS_RECOVERY_FRAG")
        RegSteps.type(form, R.id.recoveryEditTextEmail, "ann@example.org")
        RegSteps.tap(form, R.id.btnPasswordRecovery)
        // Once the recovery screen is gone, the store must hold exactly one reset request, for
        // ann, and the log-in screen must be back.
        RegSteps.gone(router, "PASS_RECOVERY_FRAG")
        assertEquals(listOf("ann@example.org"), server.store().resetRequests())
        assertNotNull(RegSteps.screen(router, "LOGIN_IN"))
    }

    @Test
    fun passwordResetWithAnEmptyEmailSendsNothing() {
        val router = RegSteps.choice()
        RegSteps.tap(logInForm(router), R.id.btnRecoveryPassword)
        // Submits recovery with the email field left empty.
        RegSteps.tap(RegSteps.screen(router, "PASS_RECOVERY_FRAG"), R.id.btnPasswordRecovery)
        assertNothingSent(router)
        assertTrue(server.store().resetRequests().isEmpty())
    }

    @Test
    fun passwordResetForAnUnknownEmailShowsTheServersError() {
        val router = RegSteps.choice()
        RegSteps.tap(logInForm(router), R.id.btnRecoveryPassword)
        val form = RegSteps.screen(router, "PASS_RECOVERY_FRAG")
        RegSteps.type(form, R.id.recoveryEditTextEmail, "nobody@example.org")
        RegSteps.tap(form, R.id.btnPasswordRecovery)
        // The alert uses the app's own string error_82 rather than server text, and the recovery
        // screen stays open.
        assertEquals(router.getString(R.string.error_82), RegSteps.alert(router))
        assertNotNull(router.supportFragmentManager.findFragmentByTag("PASS_RECOVERY_FRAG"))
    }

    /** The Google SDK's sign-in screen answers with the account, in the result extra its getSignedInAccountFromIntent reads. */
    private fun googleSignIn(router: RegistrationRouterActivity) {
        RegSteps.tap(RegSteps.screen(router, RegSteps.CHOICE), R.id.btnRegisterGoogle)
        // Takes the request that the tap started for a result; its intent is passed back below so
        // the result matches that request.
        val request = shadowOf(router).nextStartedActivityForResult
        val account = GoogleSignInAccount.zaa(JSONObject().put("id", "g-7").put("email", "gail@example.org")
                .put("displayName", "Gail").put("photoUrl", "https://example.org/gail.jpg").put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "g-7").put("grantedScopes", JSONArray(listOf("email"))).toString())
        // Delivers RESULT_OK with the account under the extra googleSignInAccount, as if the
        // Google screen had finished.
        shadowOf(router).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }

    @Test
    fun googleSignInAuthorizesAndOpensTheStepTheProfileNeeds() {
        var router = RegSteps.choice()
        googleSignIn(router)
        // The Google display name fills the name field on RegistrationNameFragment, the step this
        // new profile needs next.
        assertEquals("Gail", RegSteps.text(RegSteps.screen(router, "RegistrationNameFragment"), R.id.registrationEditTextName))
        val me = server.store().userIdByEmail("gail@example.org")!!
        // The profile the server returns to the user themself carries the Google photo URL as its
        // image.
        assertEquals("https://example.org/gail.jpg", server.store().profileJson(me, me)["image"].asString)

        // Signed in again once the profile has its type: straight to the main screen.
        App.component!!.api.Profiles().updateProfile(RequestUpdateProfile(type = "listener")).blockingFirst()
        // A new router, so the second sign-in starts again from the choice screen.
        router = Robolectric.buildActivity(RegistrationRouterActivity::class.java).setup().get()
        googleSignIn(router)
        // Past the Google SDK's own screen, started before it.
        Launcher.waitUntil { generateSequence { shadowOf(router).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name } }
        assertEquals(me, App.profile?.userId)
    }

    @Test
    fun facebookSignInEndsAtTheGraphRequestWhichCannotReachFacebookHere() {
        val router = RegSteps.choice()
        val choice = router.supportFragmentManager.findFragmentByTag(RegSteps.CHOICE) as LogAndRegistrationFragment
        RegSteps.tap(choice.view!!, R.id.btnRegisterFacebook)
        // nextStartedActivity consumes the Facebook login start, so the peek below sees only later
        // starts.
        assertNotNull(shadowOf(router).nextStartedActivity)
        // Cleared so that the null check below shows no sign-in took place.
        App.profile = null
        val token = AccessToken("fb-token", router.getString(R.string.facebook_app_id), "fb-42", listOf("email"), null, null, null, null, null)
        // Calls the presenter's onSuccess directly with a token built here, as the Facebook login
        // screen would on success.
        choice.presenter.onSuccess(LoginResult(token, setOf("email"), emptySet()))
        // The Graph /me request fails without Facebook's server; the app then only hides its progress.
        Launcher.waitUntil { router.supportFragmentManager.findFragmentByTag(ProgressDialog.TAG) == null }
        assertNull(App.profile)
        assertNull(shadowOf(router).peekNextStartedActivity())
        assertNotNull(RegSteps.screen(router, RegSteps.CHOICE))
    }

    @Test
    fun a401ThatAuthorizingAgainCannotMendLogsOutAndClearsTheSavedSignIn() {
        // signUp returns the user id that revokeTokens needs below.
        val me = Launcher.signUp("bob@example.org", "secret1")
        val main = Launcher.start() as MainActivity
        // The password changed elsewhere and every session ended.
        App.component!!.api.Profiles().updateProfile(RequestUpdateProfile(oldPassword = "secret1", password = "secret2")).blockingFirst()
        server.store().revokeTokens(me)
        // Opening the profile tab makes a request that meets the 401.
        main.findViewById<View>(R.id.mainTabProfile).performClick()
        val intent = RegSteps.next(main)
        assertEquals(RegistrationRouterActivity::class.java.name, intent.component?.className)
        // The main screen closes itself as it hands over to the router.
        assertTrue(main.isFinishing)
        // The router is built with the very intent it was sent. Afterwards the saved sign-in must
        // be gone: IS_SIGNED is false and both email and password read as empty.
        Robolectric.buildActivity(RegistrationRouterActivity::class.java, intent).setup()
        assertFalse(prefs.getBool("IS_SIGNED"))
        assertEquals(listOf("", ""), listOf(prefs.getString("email"), prefs.getString("password")))
    }
}
