/*
 * Exercises the profile edit, password change and type change screens that are reached from the
 * own profile's settings. It checks the form, the server's stored profile, the saved preferences
 * and the next login. Screens are found through the ProfileScreens helpers, and fields are filled
 * with type and pickImage. Asynchronous results are awaited either with Launcher.waitUntil or by
 * idling the main looper for 400 ms so that delayed work runs. Geocoding is steered by registering
 * places in TestGeocoder before each location change it must resolve.
 */
package com.dravofen.streetvoice.screens.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.confirm
import com.dravofen.streetvoice.screens.profile.ProfileScreens.ownProfile
import com.dravofen.streetvoice.screens.profile.ProfileScreens.tap
import com.dravofen.streetvoice.screens.profile.ProfileScreens.text
import com.dravofen.streetvoice.screens.profile.ProfileScreens.top
import com.dravofen.streetvoice.screens.profile.view.ProfileChangeTypeFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileChangedPasswordFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileEditFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the README's start draws natively: photos are picked there too
class ProfileEditTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    /**
     * Read through App.component on every access, so it uses whatever component the app holds at
     * that moment.
     */
    private val api get() = App.component!!.api

    /** Own profile -> Settings -> the row given; returns the screen it opens. */
    private inline fun <reified T : android.support.v4.app.Fragment> fromSettings(main: MainActivity, row: Int): T {
        // T is reified so that top can pick the opened screen by its class once the settings row
        // is tapped.
        tap(ownProfile(main).requireView().findViewById(R.id.btnSettingsProfile))
        tap(top<ProfileSettingsFragment>(main).requireView().findViewById(row))
        return top(main)
    }

    /**
     * view!! throws if the fragment has no view, so it only works on a screen that is still open.
     */
    private fun type(f: android.support.v4.app.Fragment, id: Int, text: String) = f.view!!.findViewById<EditText>(id).setText(text)

    /**
     * Waits for the popup by its tag and reads its text without dismissing it, so callers close it
     * with confirm when the next step needs it gone.
     */
    private fun alertText(main: MainActivity): String {
        Launcher.waitUntil { main.supportFragmentManager.findFragmentByTag("PopupFragment")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("PopupFragment")!!.view!!.findViewById<TextView>(R.id.popupTextView).text.toString()
    }

    /**
     * The tap must start the picker first, because nextStartedActivityForResult is read right
     * after it.
     */
    private fun pickImage(main: MainActivity, f: ProfileEditFragment, id: Int, name: String) {
        tap(f.requireView().findViewById(id))
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val file = File(main.cacheDir, name)
        // A real 40×40 JPEG is written, so the screen receives a decodable image from the returned
        // file Uri.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The picked file is handed back as a successful result, just as a gallery app would
        // return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun editProfileSavesNameCityEmailAvatarAndCoverAndTheHeaderFollows() {
        TestGeocoder.place("Kyiv", 50.45, 30.52, locality = "Kyiv")
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann")
        // The location is set to Lviv through the API, so the form starts with a city that the
        // later geocoder steps may keep or replace.
        api.Profiles().updateProfile(RequestUpdateProfile(location = "Lviv")).blockingFirst()
        // Storage permissions are granted up front, so tapping an image opens the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = ProfileScreens.main()
        val edit = fromSettings<ProfileEditFragment>(main, R.id.containerItemEditProfileSettings)
        // The form is prefilled from the stored profile: name, city and e-mail.
        assertEquals(listOf("Ann", "Lviv", "ann@example.org"), listOf(R.id.txtInputEditTxtName, R.id.txtInputEditTxtLocation,
                R.id.txtInputEditTxtEmail).map { text(edit, it) })

        // A geocoder that fails leaves the city as it is; a point without a locality empties it.
        TestGeocoder.goOffline()
        App.bus.post(UpdateCoordinationMap(10.0, 10.0))
        TestGeocoder.places.removeAt(TestGeocoder.places.lastIndex)
        // Idling the looper for 400 ms lets the delayed geocoding result reach the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("Lviv", text(edit, R.id.txtInputEditTxtLocation))
        // Registered without a locality, so the lookup succeeds but yields no city.
        TestGeocoder.place("Steppe", 47.0, 35.0)
        App.bus.post(UpdateCoordinationMap(47.0, 35.0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("", text(edit, R.id.txtInputEditTxtLocation))

        // The city comes from the point picked on the map.
        tap(edit.requireView().findViewById(R.id.txtInputEditTxtLocation))
        val mapIntent = shadowOf(main).nextStartedActivity
        assertEquals(MapsActivity::class.java.name, mapIntent.component?.className)
        // The map screen is built from the exact intent the location field started, so it gets any
        // extras that intent carries.
        val maps = Robolectric.buildActivity(MapsActivity::class.java, mapIntent).setup().get()
        (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { it.performMapClick(LatLng(50.45, 30.52)) }
        ProfileScreens.idle()
        tap(maps.findViewById(R.id.btnSavePlaceMap))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("Kyiv", text(edit, R.id.txtInputEditTxtLocation))
        // The latitude is stored as a Float, which cannot hold 50.45 exactly, hence the 0.001
        // tolerance.
        assertEquals(50.45, App.component!!.preferences.getFloat("lat").toDouble(), 0.001)

        pickImage(main, edit, R.id.iconProfileEdit, "avatar.jpg")
        pickImage(main, edit, R.id.containerChangeCoverProfileEdit, "cover.jpg")
        type(edit, R.id.txtInputEditTxtName, "Ann Lee")
        type(edit, R.id.txtInputEditTxtEmail, "ann.lee@example.org")
        tap(edit.requireView().findViewById(R.id.btnSaveEditProfile))

        Launcher.waitUntil {
            // The save is awaited on the server: image and cover count as uploaded once they are
            // plain values, together with the new name.
            server.store().profileJson(me, me).let { it.get("cover").isJsonPrimitive && it.get("image").isJsonPrimitive && it.get("name").asString == "Ann Lee" }
        }
        assertEquals("Kyiv" to "ann.lee@example.org", server.store().profileJson(me, me).let { it.get("location").asString to it.get("email").asString })
        val profile = top<com.dravofen.streetvoice.screens.profile.view.ProfileFragment>(main)
        // The edit screen is closed (no view) and the profile header shows the new name.
        Launcher.waitUntil { text(profile, R.id.profileName) == "Ann Lee" && edit.view == null }
        assertEquals("Kyiv", text(profile, R.id.profileCity))
        // The in-app profile is updated as well, not only the server copy.
        assertEquals("Ann Lee", App.profile?.name)
        shadowOf(main).clearNextStartedActivities() // the picker intents
        assertTrue(Launcher.start() is MainActivity) // the next start logs in with the new e-mail
    }

    /**
     * Fills the current, new and repeated password fields, in that order, and taps save.
     */
    private fun fillPasswords(f: ProfileChangedPasswordFragment, old: String, new: String, again: String) {
        type(f, R.id.txtEditTextCurrentPass, old)
        type(f, R.id.txtEditTextNewPass, new)
        type(f, R.id.txtEditTextNewPassAgain, again)
        tap(f.requireView().findViewById(R.id.btnSaveChangePassword))
    }

    @Test
    fun changePasswordSavesTheNewOneForTheNextLogIn() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val change = fromSettings<ProfileChangedPasswordFragment>(main, R.id.containerItemChangePassProfileSettings)
        fillPasswords(change, "secret1", "secret2", "secret2")
        // Success shows the success_pass_change popup before the screen closes.
        assertEquals(main.getString(R.string.success_pass_change), alertText(main))
        Launcher.waitUntil { change.view == null }
        // The stored password is replaced, so later automatic logins use the new one.
        assertEquals("secret2", App.component!!.preferences.getString("password"))
        // The server accepts the new password for the same account.
        assertEquals(server.store().userIdByEmail("ann@example.org"), api.auth("ann@example.org", "secret2").blockingFirst().profile?.userId)
    }

    @Test
    fun changePasswordChecksEmptyAndMismatchedFieldsAndShowsTheServersError() {
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val change = fromSettings<ProfileChangedPasswordFragment>(main, R.id.containerItemChangePassProfileSettings)
        // Returns the error text of the given input layout, or null when the field shows none.
        fun error(id: Int) = change.requireView().findViewById<TextInputLayout>(id).error?.toString()

        fillPasswords(change, "", "secret2", "other")   // no current password: its field says so
        assertEquals(main.getString(R.string.input_old_pass), error(R.id.txtInputLayoutCurrentPass))
        // An empty current password still lets the mismatch check run, so both the field error and
        // the popup appear.
        assertEquals(main.getString(R.string.passwords_not_match), alertText(main))
        confirm(main)

        fillPasswords(change, "secret1", "", "")   // empty new ones: their fields say so, and no mismatch
        assertEquals(main.getString(R.string.input_new_pass) to main.getString(R.string.input_new_pass_again),
                error(R.id.txtInputLayoutNewPass) to error(R.id.txtInputLayoutNewPassAgain))
        // Empty new fields produce field errors only; confirm above removed the earlier popup, so
        // none may exist now.
        assertNull(main.supportFragmentManager.findFragmentByTag("PopupFragment"))

        fillPasswords(change, "secret1", "secret2", "secret3")
        assertEquals(main.getString(R.string.passwords_not_match), alertText(main))
        confirm(main)

        fillPasswords(change, "wrong", "secret2", "secret2")
        // alertText itself waits for a popup; the outer wait repeats it until the server's error
        // message is the one shown.
        Launcher.waitUntil { alertText(main) == main.getString(R.string.error_83) }
        // A rejected change keeps the stored password and leaves the screen open.
        assertEquals("secret1", App.component!!.preferences.getString("password"))
        assertTrue(change.view != null)
        assertEquals(server.store().userIdByEmail("ann@example.org"), api.auth("ann@example.org", "secret1").blockingFirst().profile?.userId)
    }

    @Test
    fun changeTypeSavesTheNewTypeAndGoesBack() {
        val me = Launcher.signUp("ann@example.org", "secret1", "Ann")
        val main = ProfileScreens.main()
        val change = fromSettings<ProfileChangeTypeFragment>(main, R.id.containerItemChangeTypeProfileSettings)
        // One tap on the listener button saves the new type and closes the screen.
        tap(change.requireView().findViewById(R.id.btnListener))
        Launcher.waitUntil { change.view == null }
        assertEquals("listener", server.store().profileJson(me, me).get("type").asString)
        assertEquals("listener", App.profile?.type)
        // Closing the screen goes back to settings, not to the profile.
        assertTrue(top<ProfileSettingsFragment>(main).requireView().isShown)
    }
}
