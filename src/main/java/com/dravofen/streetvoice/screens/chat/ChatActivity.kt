/*
 * Opens a chat screen for one profile: startChat packs the profile id, name and image into an
 * Intent, and onCreate reads the same three extras back and passes them to a MessagesFragment.
 */
package com.dravofen.streetvoice.screens.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.chat.fragments.MessagesFragment

class ChatActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        // An extra that was never put comes back as null, so the fragment can receive a null id,
        // name or image.
        replaceFragment(MessagesFragment.instance(intent.getStringExtra(ID), intent.getStringExtra(NAME), intent.getStringExtra(IMG)))
    }

    companion object {
        private val ID = "id"
        private val NAME = "name"
        private val IMG = "img"

        /**
         * Does nothing when context is null; the extra keys are private, so this is how callers
         * fill the values onCreate reads.
         */
        fun startChat(context: Context?, profileId: String?, name: String?, img: String?) {
            context?.let {
                val intent = Intent(context, ChatActivity::class.java)
                intent.putExtra(ID, profileId)
                intent.putExtra(NAME, name)
                intent.putExtra(IMG, img)
                context.startActivity(intent)
            }
        }
    }
}
