/*
 * Shows the user's chat list, with pull-to-refresh and a search box, as a Moxy MVP view.
 * ChatsPresenter loads the chats on every resume and refresh and pushes them back through
 * showChats, showProgress and showEmptyError. Taps on list items go from the adapter to
 * ChatsPresenter, which answers by calling openChat or showProfile here. Text typed in the search
 * box goes to a global SearchPresenter that other views can share. Both presenters must be bound
 * before onViewCreated, because it reads the lateinit presenter property.
 */
package com.dravofen.streetvoice.screens.chat.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.chat.ChatActivity
import com.dravofen.streetvoice.screens.chat.adapter.ChatAdapter
import com.dravofen.streetvoice.screens.chat.presenters.ChatsPresenter
import com.dravofen.streetvoice.screens.chat.views.ChatsView
import com.dravofen.streetvoice.screens.search.interfaces.SearchView
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter
import kotlinx.android.synthetic.main.fragment_chats.*

class ChatsFragment: BaseFragment(), ChatsView, SearchView {

    companion object {

        fun instance() = ChatsFragment()
    }

    @InjectPresenter
    lateinit var presenter: ChatsPresenter

    // A GLOBAL presenter is stored under its tag, so every view injected with the tag
    // "SearchPresenter" gets this same instance.
    @InjectPresenter(tag = "SearchPresenter", type = PresenterType.GLOBAL)
    lateinit var searchPresenter: SearchPresenter

    // Stays null until onViewCreated; until then, presenter callbacks such as showChats do nothing
    // because of the safe calls.
    var adapter: ChatAdapter? = null

    override fun tag(): String = "ChatsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chats, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list also refreshes after returning from ChatActivity.
        presenter.load(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editText?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Sends the whole current text after each edit, not just the changed characters.
                searchPresenter.search(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        button?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing the text fires afterTextChanged, so search("") is sent before the
                // keyboard is hidden.
                editText?.setText("")
                Utils.hideSoftKeyboard(activity)
            }

        })

        swipeRefreshLay?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Only starts the reload; the spinner stops when the presenter calls
                // showProgress(false).
                presenter.load(true)
            }
        })

        btnBackDetailEvent?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBack()
            }
        })

        adapter = ChatAdapter(context)
        // Item taps are handled by ChatsPresenter, which routes them back to openChat or
        // showProfile.
        adapter?.clickListener = presenter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    // This view ignores search results; only the text it sends out matters here.
    override fun search(query: String) {

    }

    override fun showProgress(show: Boolean) {
        swipeRefreshLay?.isRefreshing = show
    }

    override fun showChats(items: List<BaseItem>) {
        adapter?.setItems(items)
    }

    override fun showEmptyError() {
        super.showEmptyError()
        // Runs the base error handling, then switches the adapter to its empty state.
        adapter?.showEmpty()
    }

    override fun openChat(profileId: String?, name: String?, img: String?) {
        ChatActivity.startChat(context, profileId, name, img)
    }

    // If the host activity is not a MainActivity, the cast yields null and nothing happens.
    override fun showProfile(profileId: String?) {
        (activity as? MainActivity)?.showProfile(profileId)
    }
}
