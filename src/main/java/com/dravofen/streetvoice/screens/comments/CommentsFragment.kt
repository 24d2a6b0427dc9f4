/*
 * A comments screen for one record. instance stores the record id in the arguments, and
 * providePresenter builds CommentsPresenter from it. The presenter then drives the screen through
 * the CommentsView callbacks: setComments builds the list, addCommentToAdapter appends a posted
 * comment, and clearTextInput and showInputLoad handle the input row. The send button passes the
 * typed text to presenter.addComment, and the back button finishes the hosting CommentsActivity.
 * Until setComments has run there is no adapter, so comments added earlier are not shown.
 */
package com.dravofen.streetvoice.screens.comments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import java.util.ArrayList

class CommentsFragment : BaseFragment(), CommentsView {
    companion object {
        private var KEY_MODEL: String = "recordId_model"
        /**
         * recordId may be null. The presenter accepts a null id and passes it to the API calls.
         */
        fun instance(recordId : String?) : CommentsFragment {
            val fragment = CommentsFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_MODEL, recordId)
            }
            return fragment
        }

        const val TAG = "COMMENTS_FRAGMENT"
    }
    override fun tag(): String {
        return TAG
    }

    @InjectPresenter
    lateinit var presenter : CommentsPresenter

    @ProvidePresenter
    internal fun providePresenter(): CommentsPresenter {
        // arguments!! throws if the fragment was created without instance. getString returns null
        // when a null record id was stored.
        return CommentsPresenter(arguments!!.getString(KEY_MODEL))
    }

    private var adapter : CommentsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    /**
     * The click listeners read view!!, which is set by this point because onCreateView has
     * returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        showProgress(false)
    }

    private fun initClickListener(){
        view!!.findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener {
            (activity as? CommentsActivity)?.finishActivity()
        }

        view!!.findViewById<ImageView>(R.id.btnSend)?.setOnClickListener {
            // The raw text is passed as typed. The presenter ignores null or empty text, but text
            // of only spaces is still sent.
            presenter.addComment(view!!.findViewById<EditText>(R.id.editText).text?.toString())
        }

    }

    override fun setComments(listComments: ArrayList<Comment>) {
        // Each call builds a new adapter. Before the first call the adapter is null, so
        // addCommentToAdapter does nothing. The adapter gets a copy, so added comments do not
        // change the list the view state replays.
        adapter = CommentsAdapter(context, true)
        adapter?.listComment = ArrayList(listComments)
        view!!.findViewById<RecyclerView>(R.id.rvComments)?.layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rvComments)?.adapter = adapter
    }

    override fun emptyComments() {

    }

    override fun addCommentToAdapter(comment: Comment) {
        adapter?.addComment(comment)

    }

    override fun clearTextInput() {
        view!!.findViewById<EditText>(R.id.editText)?.text?.clear()
    }

    /**
     * While a post is in progress the send button is disabled, so repeated taps cannot send the
     * same comment twice.
     */
    override fun showInputLoad(show : Boolean){
        view!!.findViewById<ProgressBar>(R.id.progressBar2)?.visibility = if (show) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.btnSend)?.isEnabled = !show
    }

}
