package com.dravofen.streetvoice.screens.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity

class CommentsActivity : BaseActivity() {
    companion object {
        private var KEY_MODEL: String = "recordId_model"
        fun start(context : Context, recordId : String?){
            val intent = Intent(context, CommentsActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets start() be called with a non-Activity context, such
                // as the application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(KEY_MODEL,recordId)
            }
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)

        // The record id goes into the fragment's arguments. commitAllowingStateLoss does not throw
        // if state was already saved. A recreated activity keeps the fragment it restored.
        if (savedInstanceState == null)
            fragmentTransaction().replace(R.id.content_frame_comments, CommentsFragment.instance(intent?.getStringExtra(KEY_MODEL)), CommentsFragment.TAG).commitAllowingStateLoss()
    }

    fun finishActivity(){
        finish()
    }


}
