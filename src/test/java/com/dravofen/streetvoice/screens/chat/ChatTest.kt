/*
 * Robolectric tests of the chat list, a live chat, and its mute setting, run against a socket.io
 * chat server started on the test store. setUp signs up bob first and copies his access token
 * before ann's sign-up replaces it. The app then runs as ann, while the test can still connect as
 * bob. Messages are seeded in the store or sent from a separate socket.io client, and screen state
 * is read from visible texts and list rows.
 */
package com.dravofen.streetvoice.screens.chat

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.Launcher.visibleTexts
import com.dravofen.streetvoice.Launcher.waitUntil
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.chat.fragments.ChatsFragment
import com.dravofen.streetvoice.screens.chat.presenters.ChatSettingsPresenter
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.chat.ChatServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AppTestRunner::class)
class ChatTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private lateinit var chat: ChatServer
    private lateinit var bob: String
    private lateinit var bobToken: String
    private lateinit var ann: String

    @Before
    fun setUp() {
        chat = ChatServer.start(server.store(), 0)
        // The app reads the chat server's address from this property; tearDown clears it after
        // stopping the server.
        System.setProperty(ChatConnection.URL_PROPERTY, chat.url())
        bob = Launcher.signUp("bob@example.org", "secret1", "Bob")
        // TOKEN_ACCESS holds the token of the last sign-in, so it must be copied before the next
        // signUp.
        bobToken = TokenAuthenticator.TOKEN_ACCESS!!
        ann = Launcher.signUp("ann@example.org", "secret1", "Ann")
    }

    @After
    fun tearDown() {
        chat.stop()
        System.clearProperty(ChatConnection.URL_PROPERTY)
    }

    private fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    /** Own profile -> messages button -> chat list. */
    private fun openChats(main: MainActivity) {
        main.findViewById<View>(R.id.mainTabProfile).performClick()
        waitUntil { main.findViewById<View>(R.id.messagesBtn)?.isShown == true }
        main.findViewById<View>(R.id.messagesBtn).performClick()
    }

    /** The list row (RecyclerView child) that shows the text. */
    private fun row(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) {
            var v: View = root
            while (v.parent !is RecyclerView) v = v.parent as? View ?: return null
            return v
        }
        return (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { row(g.getChildAt(it), text) }.firstOrNull() }
    }

    /**
     * The unread badge text in bob's row, or null when the badge is hidden or the row is absent.
     */
    private fun unread(main: MainActivity) = row(main.window.decorView, "Bob")?.findViewById<TextView>(R.id.count)?.takeIf { it.isShown }?.text?.toString()

    /** Ann opens the chat with Bob from his profile's chat button. */
    private fun openChatWithBob(): Pair<MainActivity, ActivityController<ChatActivity>> {
        // Opens bob's profile, taps its chat button, and builds ChatActivity from the started
        // intent; setup takes it through create, start and resume.
        val main = Launcher.start() as MainActivity
        main.showProfile(bob)
        waitUntil { main.findViewById<View>(R.id.buttonChat)?.isShown == true }
        main.findViewById<View>(R.id.buttonChat).performClick()
        return main to Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    @Test
    fun chatListShowsLastMessageAndUnreadCountRefreshesAndOpensTheChat() {
        server.store().addMessage(bob, ann, "text", "Hello Ann")
        server.store().addMessage(bob, ann, "text", "Are you there?")
        val main = Launcher.start() as MainActivity
        openChats(main)
        // The two seeded messages show the last one, with an unread count of 2.
        waitUntil { "Are you there?" in texts(main) && unread(main) == "2" }

        server.store().addMessage(bob, ann, "text", "Ping")
        val list = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLay)
        // The pull gesture ends in the layout's refresh listener.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").run { isAccessible = true; get(list) as SwipeRefreshLayout.OnRefreshListener }.onRefresh()
        // A third message, seeded before the refresh, raises the count to 3.
        waitUntil { "Ping" in texts(main) && unread(main) == "3" }

        // Tapping the row starts ChatActivity with the partner's id and name as extras.
        row(main.window.decorView, "Bob")!!.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, open.component?.className)
        assertEquals(bob, open.getStringExtra("id"))
        assertEquals("Bob", open.getStringExtra("name"))

        // The avatar opens Bob's profile. Neither opens again when the list's view attaches anew
        // (rotation, coming back to it).
        fun profiles() = main.supportFragmentManager.fragments.count { it is ProfileFragment }
        row(main.window.decorView, "Bob")!!.findViewById<View>(R.id.image).performClick()
        // Ann's own profile is already open from openChats, so the avatar tap makes two
        // ProfileFragments.
        waitUntil { profiles() == 2 }
        val chats = main.supportFragmentManager.fragments.last { it is ChatsFragment } as ChatsFragment
        // Detaching, destroying and reattaching the presenter's view mimics the list's view being
        // made anew; no activity start and no third profile may follow.
        chats.presenter.run { detachView(chats); destroyView(chats); attachView(chats) }
        waitUntil { true }
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(2, profiles())
    }

    @Test
    fun messagesGoBothWaysInRealTimeWithReadTicks() {
        server.store().addMessage(bob, ann, "text", "Earlier")
        val (main, chatScreen) = openChatWithBob()
        val screen = chatScreen.get()
        waitUntil { "Earlier" in texts(screen) }

        // Bob on his own socket.io client.
        val bobGot = CopyOnWriteArrayList<JSONObject>()
        val bobViewed = CopyOnWriteArrayList<Any>()
        // forceNew opens a separate connection, and the token query signs it in as bob.
        val bobSocket = IO.socket(chat.url(), IO.Options().apply { forceNew = true; query = "token=$bobToken" })
        bobSocket.on("newmsg") { bobGot.add(it[0] as JSONObject) }.on("newview") { bobViewed.add(it[0]) }
        bobSocket.connect()
        try {
            waitUntil { bobSocket.connected() }

            // The spaces around the text are trimmed before sending, which the row lookup for "hi
            // bob" checks.
            screen.findViewById<EditText>(R.id.editText).setText("  hi bob ")
            screen.findViewById<View>(R.id.btnSend).performClick()
            waitUntil { row(screen.window.decorView, "hi bob") != null }
            // A selected row marks a sent message the recipient has not read yet.
            assertTrue("not read yet", row(screen.window.decorView, "hi bob")!!.isSelected)
            waitUntil { bobGot.isNotEmpty() }
            assertEquals("hi bob", bobGot[0].getString("message"))
            assertEquals("incoming", bobGot[0].getString("direction"))

            // Once bob marks the message viewed, the selection clears on ann's screen.
            bobSocket.emit("viewmsg", bobGot[0].getString("messageId"))
            waitUntil { !row(screen.window.decorView, "hi bob")!!.isSelected }

            bobSocket.emit("sendmsg", JSONObject().put("recipient", ann).put("text", "hi ann"))
            waitUntil { row(screen.window.decorView, "hi ann") != null }
            // Ann's open chat reports it viewed.
            waitUntil { bobViewed.isNotEmpty() }
            // The viewed id matches the id bob received for "hi ann", and the store records a
            // viewedAt for it.
            assertEquals(bobGot.last { it.getString("message") == "hi ann" }.getString("messageId"), bobViewed[0])
            assertTrue(server.store().message(bobViewed[0] as String).viewedAt != null)

            // With the chat closed, Bob's next message waits unread in Ann's chat list.
            chatScreen.pause().stop().destroy()
            bobSocket.emit("sendmsg", JSONObject().put("recipient", ann).put("text", "still there?"))
            waitUntil { bobGot.any { it.getString("message") == "still there?" } }
            openChats(main)
            // With the chat destroyed, the message stays unread, so the list shows it with a count
            // of 1.
            waitUntil { "still there?" in texts(main) && unread(main) == "1" }
        } finally {
            // Disconnects bob's client even when an assertion fails.
            bobSocket.disconnect()
        }
    }

    @Test
    fun muteFromTheChatsAvatarIsKept() {
        val screen = openChatWithBob().second.get()
        fun settingsSwitch(): Switch {
            // settingsSwitch waits until the chat settings with the switch are shown.
            waitUntil { screen.findViewById<View>(R.id.notifySw)?.isShown == true }
            return screen.findViewById(R.id.notifySw)
        }
        screen.findViewById<View>(R.id.image).performClick()
        // The chat starts unmuted; tapping the row turns the switch on and adds bob's id to
        // PUSH_EXCLUDES in preferences.
        assertFalse(settingsSwitch().isChecked)
        screen.findViewById<View>(R.id.notifyLay).performClick()
        assertTrue(settingsSwitch().isChecked)
        assertEquals(setOf(bob), App.component!!.preferences.getStringSet(ChatSettingsPresenter.PUSH_EXCLUDES))

        // Opened again, the settings show the kept choice; tapping again unmutes.
        screen.onBackPressed()
        // Back closes the settings, so the switch is gone before they are reopened.
        waitUntil { screen.findViewById<View>(R.id.notifySw) == null }
        screen.findViewById<View>(R.id.image).performClick()
        assertTrue(settingsSwitch().isChecked)
        screen.findViewById<View>(R.id.notifyLay).performClick()
        assertFalse(settingsSwitch().isChecked)
        // Unmuting removes the id, leaving an empty set.
        assertEquals(emptySet<String>(), App.component!!.preferences.getStringSet(ChatSettingsPresenter.PUSH_EXCLUDES))
    }
}
