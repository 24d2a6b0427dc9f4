/*
 * Shows one chat conversation: the fragment takes a profile id, name and image from its arguments,
 * wires the toolbar, send and back controls, and sets up a reversed message list with sticky
 * headers. A Moxy-injected presenter is built from the stored id. It is connected in onResume and
 * disconnected in onPause, so it is only connected while the screen is in front. Through the
 * MessagesView callbacks, the presenter replaces, adds, updates or removes messages and toggles
 * the two progress bars.
 */
package com.dravofen.streetvoice.screens.chat.fragments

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
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.chat.adapter.MessageAdapter
import com.dravofen.streetvoice.screens.chat.adapter.MessageItem
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter
import com.dravofen.streetvoice.screens.chat.views.MessagesView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import de.hdodenhof.circleimageview.CircleImageView

class MessagesFragment : BaseFragment(), MessagesView {

    companion object {
        /**
         * Arguments are stored in a Bundle so they survive fragment recreation; any of them may be
         * null.
         */
        fun instance(profileId: String?, name: String?, img: String?): MessagesFragment {
            val fragment = MessagesFragment()
            val bundle = Bundle()
            bundle.putString(ID, profileId)
            bundle.putString(NAME, name)
            bundle.putString(IMG, img)
            fragment.arguments = bundle
            return fragment
        }

        private const val ID = "id"
        private const val NAME = "name"
        private const val IMG = "img"
    }

    @InjectPresenter
    lateinit var presenter: MessagesPresenter
    @ProvidePresenter
    fun providePresenter() = MessagesPresenter(arguments?.getString(ID)?:"")
    var adapter: MessageAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_messages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title and avatar come from the arguments. Tapping the avatar opens chat settings for
        // the same profile, which requires the host activity to be a BaseActivity or the cast
        // throws.
        requireView().findViewById<TextView>(R.id.titleToolbar)?.text = arguments?.getString(NAME)
        loadImage(requireView().findViewById<CircleImageView>(R.id.image), arguments?.getString(IMG))
        requireView().findViewById<CircleImageView>(R.id.image)?.setOnClickListener {
            (activity as BaseActivity).addFragment(
                    ChatSettingsFragment.instance(presenter.profileId,
                                                  arguments?.getString(NAME),
                                                  arguments?.getString(IMG)))
        }

        requireView().findViewById<ImageView>(R.id.btnSend)?.setOnClickListener {
            // Blank text is still passed to the presenter, and the field is cleared at once,
            // before any progress or result comes back.
            presenter.send(requireView().findViewById<EditText>(R.id.editText)?.text.toString())
            requireView().findViewById<EditText>(R.id.editText).text.clear()
        }


        requireView().findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener {
            // Back closes the whole activity, not just this fragment.
            activity?.finish()
        }


        adapter = MessageAdapter(context)
        // Item clicks are routed to the presenter, while the scroll-to-bottom callback does
        // nothing.
        adapter?.setClickListener(presenter)
        adapter?.setScrollBottomListener {  }
        // Reversed layout: position 0 (the newest message) sits at the bottom
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // A zero change duration removes the change animation when updateMessage rebinds an item.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator?.changeDuration = 0L
        // The decoration reads header data from the adapter, so the adapter must be created before
        // this line.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
                StickyRecyclerHeadersDecoration(adapter))


    }

    override fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                if (show) View.VISIBLE else View.GONE
    }

    override fun showMessageProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBar2)?.visibility =
                if (show) View.VISIBLE else View.GONE
        // Send stays disabled while the message progress bar shows, blocking repeated taps.
        requireView().findViewById<ImageView>(R.id.btnSend)?.isEnabled = !show
    }

    override fun addMessages(items: List<MessageItem>) {
    }

    override fun setMessagesViewed() {
        adapter?.setAllViewed()
    }
    override fun onPause() {
        super.onPause()
        // Pairing disconnect here with connect in onResume keeps the connection tied to the screen
        // being in front.
        presenter.disconnect()
    }
    override fun onResume() {
        super.onResume()
        presenter.connect()
    }

    override fun setMessages(items: List<MessageItem>) {
        // The list is reversed to suit the reversed layout, so for [a, b, c] the adapter gets [c,
        // b, a] and c sits at position 0, the bottom.
        adapter?.setMessages(items.reversed())
        // An empty list also shows the adapter's empty state.
        if (items.isEmpty()) adapter?.showEmpty()
        // Position 0 is the bottom of the reversed list, so this scrolls to the newest end.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)

    }

    override fun showEmptyError() {
        // Base error handling runs first, then the list shows its empty state.
        super.showEmptyError()
        adapter?.showEmpty()
    }

    override fun addMessage(item: MessageItem) {
        adapter?.addMessage(item)
        // The view scrolls to position 0, the bottom, after each added message.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)

    }

    override fun updateMessage(item: MessageItem) {
        adapter?.updateItem(item)
    }

    override fun removeMessage(itemId: String) {
        // Messages are removed by id, not by position.
        adapter?.removeItem(itemId)

    }

    override fun tag(): String {
        return "MessagesFragment"
    }



}
