/*
 * Keeps one shared socket.io chat connection. connect must run first: it stores profileId, opens
 * the socket and registers handlers that turn incoming message and view events into listener calls
 * on the main thread. The send and view methods emit on that socket and are skipped while it is
 * null.
 */
package com.dravofen.streetvoice.screens.chat

import android.content.Context
import android.os.Handler
import com.google.gson.Gson
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator
import com.dravofen.streetvoice.modules.api.models.Message
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatConnection @Inject constructor() {
    private var socket: Socket? = null

    var profileId: String? = null

    companion object {
        private const val RECEIVE = "newmsg"
        private const val VIEW = "viewmsg"
        private const val SEND = "sendmsg"
        private const val NEWVIEW = "newview"

        /**
         * Java system property that overrides the chat server URL (e.g. http://127.0.0.1:8081).
         */
        const val URL_PROPERTY = "streetvoice.chat.url"
    }

    fun connect(context: Context?, profileId: String, messageListener: ((message: Message) -> Unit)?, viewListener: (() -> Unit)?) {
        this.profileId = profileId
        var opts = IO.Options()
        // forceNew gives each connect its own underlying manager rather than a cached one.
        opts.forceNew = true
        opts.query = "token=${TokenAuthenticator.TOKEN_ACCESS}"
        // The server address comes from the system property when it is set, otherwise from the
        // fixed default.
        socket = IO.socket(System.getProperty(URL_PROPERTY, "https://chat-server.example:5984"), opts).connect()
        socket?.let {
            it.on(Socket.EVENT_CONNECT, {
                Log.e("EVENT_CONNECT")
            })?.on(Socket.EVENT_DISCONNECT, {
                Log.e("EVENT_DISCONNECT")
            })?.on(RECEIVE, {
                Log.e("RECEIVE ${it[0]}")
                try {
                    // Only the first argument is read; a payload that is not a JSONObject, or that
                    // Gson cannot map, throws, is logged, and the message is dropped.
                    val message = Gson().fromJson<Message>((it[0] as JSONObject).toString(), Message::class.java)
                    // Socket handlers run on the socket's own thread, so the listener call is
                    // posted to the context's main looper.
                    Handler(context?.mainLooper).post {
                        messageListener?.invoke(message)
                    }
                } catch (e: Exception) {
                    Log.e(e)
                }
            })?.on(NEWVIEW, {
                Log.e("EVENT_VIEWED")
                Handler(context?.mainLooper).post {
                    viewListener?.invoke()
                }
            })
        }
    }

    fun disconnect() {
        socket?.disconnect()
        profileId = null
    }

    fun sendMessage(profileId: String, message: String) {
        val body = JSONObject()
        body.put("recipient", profileId)
        body.put("text", message)
        socket?.emit(SEND, body)
    }

    fun viewMessage(messageId: String?) {
        Log.e("Chat view message", messageId.orEmpty())
        socket?.emit(VIEW, messageId)
    }
}
