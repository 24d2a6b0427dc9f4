package com.dravofen.streetvoice

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravofen.streetvoice.modules.api.common.ApiConfig
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.io.File

/**
 * Starts the app as a device would: the manifest's launcher activity, then every activity that one hands on to,
 * until a screen stays. The API goes to the stand-in server given.
 */
object Launcher {

    fun useServer(server: ApiServer) {
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.url())
        System.setProperty("streetvoice.media.url", server.url()) // images the server stores (Utils.configureImageUrl)
    }

    /** Saves the sign-in that SplashActivity reads on the next start, as the log-in screens do. */
    fun saveSignIn(email: String, password: String) = App.component!!.preferences.run {
        putBool("IS_SIGNED", true)
        putString("email", email)
        putString("password", password)
    }

    /**
     * Registers a user on the stand-in server, sets name and type, and saves the sign-in; returns the user id.
     */
    fun signUp(email: String, password: String, name: String = email.substringBefore('@'), type: String = "musician"): String {
        val api = App.component!!.api
        api.register(email, password).blockingFirst()
        api.auth(email, password).blockingFirst()
        val profile = api.Profiles().updateProfile(RequestUpdateProfile(name = name, type = type)).blockingFirst()
        saveSignIn(email, password)
        return profile.userId!!
    }

    /** Adds an event of that title as the signed-in user: "Live", in Kyiv, at 1_900_000_000 for an hour. */
    fun addEvent(title: String): Event = App.component!!.api.Events().addEvent(Event(title = title, description = "Live", image = "",
            dateBegin = 1_900_000_000.0, dateEnd = 1_900_003_600.0, latitude = 50.45, longitude = 30.52)).blockingFirst()

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the intent's activity (e.g. a notification's) and follows it as start() does. */
    fun start(first: android.content.Intent): Activity {
        var intent = first
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                    .setup().get()
            intent = waitForNext(activity) ?: return activity
        }
    }

    /** The next activity started, while the current one hands on (it finishes); null once it stays. */
    private fun waitForNext(activity: Activity): android.content.Intent? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            // An activity without a screen of its own (the splash) is still handing on, e.g. waiting for the log-in.
            if (!activity.isFinishing && activity.findViewById<ViewGroup>(android.R.id.content).childCount > 0) return null
            Thread.sleep(20)
        }
        return null
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
