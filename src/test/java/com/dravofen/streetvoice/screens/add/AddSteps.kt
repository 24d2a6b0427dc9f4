package com.dravofen.streetvoice.screens.add

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.TestGeocoder
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Shared steps of the create tests: open the add screens from MainActivity, answer pickers, map and gallery. */
object AddSteps {

    fun main(email: String = "ann@example.org"): MainActivity {
        Launcher.signUp(email, "secret1", "Ann")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return Launcher.start() as MainActivity
    }

    fun <T : Activity> next(from: Activity, type: Class<T>, extra: (Intent) -> Unit = {}): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        extra(intent)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun openAdd(main: MainActivity): AddRouterActivity {
        main.findViewById<View>(R.id.mainAdd).performClick()
        return next(main, AddRouterActivity::class.java)
    }

    /** Runs the main looper (and its clock, for delayed posts) until the condition holds. */
    fun waitFor(condition: () -> Boolean) = Launcher.waitUntil {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    fun idle() = waitFor { true }

    fun click(activity: Activity, id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun texts(activity: Activity) = Launcher.visibleTexts(activity.window.decorView)

    fun fragmentTexts(activity: FragmentActivity, tag: String) =
            Launcher.visibleTexts(activity.supportFragmentManager.findFragmentByTag(tag)!!.view!!)

    /** Texts of the shown dialogs (alerts, pickers). */
    fun dialogTexts(activity: FragmentActivity) = activity.supportFragmentManager.fragments
            .mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }.flatMap { Launcher.visibleTexts(it) }

    fun dialog(activity: FragmentActivity, tag: String) =
            (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog

    /** Clicks the settings button, then the bottom-sheet item with that text. */
    fun pickSetting(activity: FragmentActivity, button: Int, item: Int) {
        click(activity, button)
        val list = activity.supportFragmentManager.findFragmentByTag("DialogBottomSheet")!!.view!!.findViewById<RecyclerView>(R.id.listItems)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { Launcher.visibleTexts(it).contains(activity.getString(item)) }.performClick()
        idle()
    }

    /** A tap on the map stand-in of MapsActivity. */
    fun tapMap(maps: MapsActivity, lat: Double, lon: Double) {
        (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { it.performMapClick(LatLng(lat, lon)) }
        idle()
    }

    /** Answers the gallery that showImagePicker opened with a JPEG file, small unless a size is given. */
    fun pickImage(activity: Activity, size: Int = 8) {
        val file = File.createTempFile("pick", ".jpg")
        file.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    /** The user's events as the server has them (an empty list comes back as an EmptyException). */
    fun events(userId: String): List<Event> =
            App.component!!.api.Events().searchEventByUserId(userId, 0, 10).onErrorReturnItem(emptyList()).blockingFirst()
}

/** The one known square of these tests, as the device's geocoder finds it. */
object Square {
    const val NAME = "Rynok Square"
    const val LAT = 49.8419
    const val LON = 24.0315

    fun add() = TestGeocoder.place(NAME, LAT, LON, locality = "Lviv", addressLine = "$NAME, Lviv")
}
