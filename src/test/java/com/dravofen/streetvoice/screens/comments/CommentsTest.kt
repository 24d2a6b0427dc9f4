/*
 * Checks the comments screen of an event against a test server. Setup has one user create an event
 * with a comment, then signs up a second user and opens the event's details in MainActivity. Each
 * test opens CommentsActivity from the intent the details screen started, then checks the list,
 * the text field and the server's stored comments.
 */
package com.dravofen.streetvoice.screens.comments

import android.support.v7.widget.RecyclerView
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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class CommentsTest {

    @get:Rule val rule = ServerRule()
    private lateinit var recordId: String
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Bob's event with one comment of his; Ann opens its details screen.
        Launcher.signUp("bob@example.org", "secret1", "Bob")
        val api = App.component!!.api
        val event = Launcher.addEvent("Jazz night")
        // The record id ties the event to its comments and is reused by serverComments to read
        // them back.
        recordId = event.record!!.recordId!!
        api.Records().addComment(recordId, "See you there").blockingFirst()
        // Signing up again switches the app's session, so the comment added above belongs to the
        // other user.
        Launcher.signUp("ann@example.org", "secret1", "Ann")
        main = Launcher.start() as MainActivity
        main.showDetailEvent(event.eventId, false)
        // Waiting for the comment preview here means every test starts from a details screen that
        // has already loaded.
        waitUntil { "See you there" in visibleTexts(main.window.decorView) }
    }

    private fun openComments(): CommentsActivity {
        main.findViewById<View>(R.id.iconComment).performClick()
        // Robolectric only records started activities, so the test builds CommentsActivity itself
        // from the captured intent; setup() runs it through create, start and resume.
        val intent = shadowOf(main).nextStartedActivity
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        waitUntil { "See you there" in visibleTexts(comments.window.decorView) }
        return comments
    }

    /**
     * Reads the comment texts back through the app's API, in the order the server returns them,
     * for the call with 0 and 50.
     */
    private fun serverComments() = App.component!!.api.Records().getComments(recordId, 0, 50).blockingFirst().map { it.text }

    @Test
    fun listsAndPostsACommentAndTheDetailsPreviewFollows() {
        val comments = openComments()
        comments.findViewById<EditText>(R.id.editText).setText("Count me in")
        comments.findViewById<View>(R.id.btnSend).performClick()
        // Shown in the list, and the field cleared for the next one.
        waitUntil { "Count me in" in visibleTexts(comments.window.decorView) && comments.findViewById<EditText>(R.id.editText).text.isEmpty() }
        // The new comment is stored after the existing one.
        assertEquals(listOf("See you there", "Count me in"), serverComments())

        // The details screen in the still-running MainActivity also picks up the new comment and
        // raises its counter from 1 to 2.
        waitUntil { "Count me in" in visibleTexts(main.window.decorView) }
        assertEquals("2", main.findViewById<TextView>(R.id.titleComment).text.toString())
    }

    @Test
    fun recreatedScreenKeepsTheTypedTextAndEveryAddedComment() {
        main.findViewById<View>(R.id.iconComment).performClick()
        val screen = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        for (text in listOf("Count me in", "Me too")) {
            screen.get().findViewById<EditText>(R.id.editText).setText(text)
            screen.get().findViewById<View>(R.id.btnSend).performClick()
            // Each send must show up and clear the field before the next one is typed, so the two
            // sends never overlap.
            waitUntil { text in visibleTexts(screen.get().window.decorView) && screen.get().findViewById<EditText>(R.id.editText).text.isEmpty() }
        }
        screen.get().findViewById<EditText>(R.id.editText).setText("And me")
        // Text that has been typed but not sent is left in the field when the activity is
        // recreated.
        screen.recreate()
        waitUntil { screen.get().findViewById<RecyclerView>(R.id.rvComments).adapter != null }
        assertEquals("And me", screen.get().findViewById<EditText>(R.id.editText).text.toString())
        // 3 rows: the comment from setup plus the two sent in the loop.
        assertEquals(3, screen.get().findViewById<RecyclerView>(R.id.rvComments).adapter!!.itemCount)
    }

    @Test
    fun emptyTextSendsNothing() {
        val comments = openComments()
        comments.findViewById<View>(R.id.btnSend).performClick()
        // The button is enabled again once the empty send has been handled, so the checks below
        // run after it.
        waitUntil { comments.findViewById<View>(R.id.btnSend).isEnabled }
        assertEquals(listOf("See you there"), serverComments())
        assertEquals(1, comments.findViewById<RecyclerView>(R.id.rvComments).adapter!!.itemCount)
    }
}
