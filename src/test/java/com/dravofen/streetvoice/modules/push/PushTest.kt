/*
 * Drives pushes end to end. The server's store records a push for a user, and deliverNewestPush
 * hands its message and extra to AppFirebaseMessageService. The tests then read the notifications
 * held by the shadow NotificationManager and open them through Launcher. setUp signs up Bob, a
 * listener, and then Mia, a musician by default. Mia's sign-in is therefore the saved one, and
 * Launcher.start() opens the app as her. The cases are a new message, a follow, other pushes, and
 * three messages that show nothing: from a muted sender, for the chat already open, and one's own.
 */
package com.dravofen.streetvoice.modules.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.SplashActivity
import com.dravofen.streetvoice.screens.activ.view.ActiveRouterFragment
import com.dravofen.streetvoice.screens.chat.ChatActivity
import com.dravofen.streetvoice.screens.chat.presenters.ChatSettingsPresenter
import com.dravofen.streetvoice.screens.radar.ui.RadarRouterFragment
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PushTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private lateinit var bob: String
    private lateinit var mia: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        bob = Launcher.signUp("bob@example.org", "secret1", "Bob", "listener")
        mia = Launcher.signUp("mia@example.org", "secret1", "Mia")
    }

    /** Hands the user's newest push, as the server recorded it, to the app's service. */
    private fun deliverNewestPush(to: String = mia) {
        // last() throws on an empty list, so the test must have made the server record a push for
        // that user first.
        val push = server.store().pushes(to).last()
        // The data map carries the recorded push's message and extra under the keys "message" and
        // "extra".
        FirebaseMessagingService.deliver(app, AppFirebaseMessageService::class.java, mapOf("message" to push.message, "extra" to push.extra))
    }

    private fun notifications(): List<Notification> =
            shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * A missing text gives the string "null" rather than throwing, since Kotlin's toString accepts
     * a null receiver.
     */
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Follows the notification's saved intent, which starts the splash, through every hand-on to
     * the screen that stays.
     */
    private fun open(n: Notification) = Launcher.start(shadowOf(n.contentIntent).savedIntent)

    @Test
    fun newMessagePushShowsANotificationThatOpensTheChat() {
        // The app is launched as Mia before any push arrives.
        Launcher.start()
        server.store().addMessage(bob, mia, "text", "Hi Mia")
        deliverNewestPush()

        // single() also asserts that exactly one notification was posted.
        val n = notifications().single()
        assertEquals("Hi Mia", text(n))
        assertEquals("newmsg", n.channelId)
        // A tap on the notification goes through the splash, not straight to the chat.
        assertEquals(SplashActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        val chat = open(n)
        assertTrue(chat is ChatActivity)
        assertTrue(Launcher.visibleTexts(chat.window.decorView).contains("Bob"))
        // The chat opened is the one with Bob, so his name shows, and the app is still signed in
        // as Mia.
        assertEquals(mia, App.profile?.userId)
    }

    @Test
    fun followPushShowsANotificationThatOpensTheActivityTab() {
        // Logs the API in as Bob so that the follow is his. The saved sign-in stays Mia's, so the
        // launch below still opens the app as her.
        App.component!!.api.auth("bob@example.org", "secret1").blockingFirst()
        App.component!!.api.Profiles().followUser(mia, true).blockingAwait()
        Launcher.start()
        deliverNewestPush()
        // A later message push has its own PendingIntent, so its chat extras don't reach this notification.
        server.store().addMessage(bob, mia, "text", "Hi Mia")
        deliverNewestPush()

        // Two notifications are posted here; the follow one is picked by its text.
        val n = notifications().single { text(it) == "Bob started following you" }
        assertEquals("follow", n.channelId)
        val main = open(n) as MainActivity
        // MAIN_TAB_3 must hold the activity router, and that router must be the visible fragment,
        // not just added.
        assertTrue(main.supportFragmentManager.findFragmentByTag("MAIN_TAB_3").let { it is ActiveRouterFragment && it.isVisible })
    }

    @Test
    fun otherPushShowsItsTextAndOpensTheMainScreen() {
        Launcher.start()
        // Two pushes are delivered: one whose extra has an unknown key, and one with no extra at
        // all.
        FirebaseMessagingService.deliver(app, AppFirebaseMessageService::class.java,
                mapOf("message" to "Festival tickets on sale", "extra" to """{"key":"news"}"""))
        FirebaseMessagingService.deliver(app, AppFirebaseMessageService::class.java, mapOf("message" to "Welcome"))

        // Both texts are shown. Comparing them as sets ignores the order of the notifications.
        assertEquals(setOf("Festival tickets on sale", "Welcome"), notifications().map { text(it) }.toSet())
        val main = open(notifications().first { text(it) == "Welcome" }) as MainActivity
        // A plain push opens the main screen on MAIN_TAB_0 with the radar router visible.
        assertTrue(main.supportFragmentManager.findFragmentByTag("MAIN_TAB_0").let { it is RadarRouterFragment && it.isVisible })
    }

    @Test
    fun noNotificationForAMutedSender() {
        Launcher.start()
        // Turns off notifications for Bob's chat before his message arrives.
        ChatSettingsPresenter(bob).enableNotify(false)
        server.store().addMessage(bob, mia, "text", "Hi Mia")
        deliverNewestPush()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun noNotificationForTheChatThatIsOpen() {
        Launcher.start()
        // startChat only records the intent. The next line builds the ChatActivity from it, so the
        // chat with Bob is open when his push comes.
        ChatActivity.startChat(app, bob, "Bob", null)
        Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        server.store().addMessage(bob, mia, "text", "Hi Mia")
        deliverNewestPush()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun noNotificationForOnesOwnMessage() {
        Launcher.start()
        // Mia writes to Bob, and Bob's recorded push is delivered into this app, which is signed
        // in as Mia.
        server.store().addMessage(mia, bob, "text", "Hi Bob")
        deliverNewestPush(to = bob)
        assertTrue(notifications().isEmpty())
    }
}
