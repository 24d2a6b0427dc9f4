/*
 * Builds Google sign-in options that request the email, and a sign-in client for the given
 * activity, then reports whether a Google account is already signed in. Construction logs and
 * swallows any failure, so either field may end up null. isUserSignedGoogle asks GoogleSignIn for
 * the last account directly and uses neither field.
 */
package com.dravofen.streetvoice.screens.common

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dravofen.streetvoice.common.utils.Log

class AuthHelper(var activity: Activity) {

    private var googleSignInOptions: GoogleSignInOptions? = null
    private var googleSignInClient: GoogleSignInClient? = null

    init {
        // Sign-in options are built from the bundled client id resource
        googleSignInOptions = try {
            GoogleSignInOptions.Builder(GoogleSignInOptions.zab("/client_id.json")!!)
                    .requestEmail()
                    .build()
        } catch (e: Exception) {
            Log.e(e)
            null
        }

        googleSignInClient = try {
            // If the options failed to build, the !! throws here and this catch leaves the client
            // null as well.
            GoogleSignIn.getClient(activity, googleSignInOptions!!)
        } catch (e: Exception) {
            Log.e(e)
            null
        }
    }

    fun isUserSignedGoogle() : Boolean{
        return GoogleSignIn.getLastSignedInAccount(activity) != null
    }
}
