/*
 * Tests ApiHelper against a test server. It covers log-in and the token the app then holds, how
 * error responses become ResponseException or ValidationException, and Record's round trips
 * through a Parcel and through JSON. ServerRule points the app at a new server before setUp runs.
 * setUp then registers Ann, so every test begins with her account in place.
 */
package com.dravofen.streetvoice.modules.api

import android.os.Parcel
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.AppTestRunner
import com.dravofen.streetvoice.ServerRule
import com.dravofen.streetvoice.common.exceptions.ResponseException
import com.dravofen.streetvoice.common.exceptions.ValidationException
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator
import com.dravofen.streetvoice.modules.api.models.Record
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ApiHelperTest {

    @get:Rule val rule = ServerRule()
    private val server get() = rule.server
    private lateinit var api: ApiHelper

    @Before
    fun setUp() {
        api = App.component!!.api
        // blockingFirst waits for the reply, so the account exists before any test body runs.
        api.register("ann@example.org", "secret1").blockingFirst()
    }

    @Test
    fun registeredUserLogsInAndTheNextRequestCarriesTheToken() {
        val auth = api.auth("ann@example.org", "secret1").blockingFirst()
        val userId = server.store().userIdByEmail("ann@example.org")
        assertEquals(userId, auth.profile?.userId)
        // The server maps the token the app now holds back to Ann, which shows the log-in stored
        // it.
        assertEquals(userId, server.store().userIdForToken(TokenAuthenticator.TOKEN_ACCESS))

        // The server shows the e-mail only to the owner: the request was made with Ann's token.
        assertEquals("ann@example.org", api.Profiles().getProfile(userId).blockingFirst().email)
    }

    @Test
    fun wrongPasswordEndsInTheServersResponseException() {
        // test().await() waits for the failure; single() also asserts that there was exactly one
        // error.
        val error = api.auth("ann@example.org", "wrong").test().await().errors().single()
        assertTrue(error is ResponseException && error !is ValidationException)
        // The error keeps the server's numeric code, 80 here. It must be a plain
        // ResponseException, not the field-level subclass.
        assertEquals(80, (error as ResponseException).code)
    }

    @Test
    fun errorBodyWithFieldErrorsGivesValidationException() {
        // A second registration of Ann's e-mail fails. Its field errors name only "email", and it
        // carries code 81.
        val error = api.register("ann@example.org", "other").test().await().errors().single()
        assertEquals(listOf("email"), (error as ValidationException).errors.map { it.fieldName })
        assertEquals(81, error.code)
    }

    @Test
    fun recordKeepsItsRepostIdThroughAParcelAndReadsJsonNullsAsNull() {
        val parcel = Parcel.obtain()
        // Positional arguments end with repostId "p1". After writing, the position goes back to 0
        // so that reading starts at the first field.
        Record("r1", "event", 1500000000, 2, 1, 0, 0, true, "p1").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals("p1", Record.CREATOR.createFromParcel(parcel).repostId)
        val json = JsonParser().parse("""{"recordId":"r1","likes":null,"repostId":null}""").asJsonObject
        // JSON nulls and absent fields must give the same Record as the constructor's defaults,
        // compared through Record's equals.
        assertEquals(Record(recordId = "r1"), Record(json))
    }
}
