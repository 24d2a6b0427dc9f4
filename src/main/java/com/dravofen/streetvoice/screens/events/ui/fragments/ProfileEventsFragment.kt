/*
 * Shows one profile's events as a list. The presenter delivers results through the EventsView
 * callbacks, and each callback writes into the EventAdapter. The instance factory stores the
 * profile id, name and musician flag in the arguments. onViewCreated then starts a refresh load,
 * sets the presenter as the adapter's click listener, and picks the empty-list text from the flag
 * and from whether the id matches the signed-in profile. Searches are forwarded only while the
 * fragment is visible and the presenter has been injected.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.events.interfaces.EventsView
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.events.ui.adapters.EventAdapter

class ProfileEventsFragment: BaseListFragment<EventAdapter>(), EventsView {

    @InjectPresenter
    lateinit var presenter: EventsPresenter

    override fun adapter(): EventAdapter = EventAdapter(context)

    /**
     * A refresh resets the presenter's count before requesting; getProfileEvents then increments
     * it once its page has arrived.
     */
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            presenter.resetCount()
        }
        // A fragment not built through instance has no arguments, so a null id is passed to the
        // presenter.
        presenter.getProfileEvents(arguments?.getString(KEY_ID))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableToolbar = true
    }

    companion object {
        const val TAG = "ProfileEventsFragment"
        private const val KEY_ID = "id"
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_IS_MUSICIAN = "KEY_IS_MUSICIAN"

        /**
         * Only this factory fills the keys read later; without it the musician flag reads as false
         * and the name falls back to an empty string.
         */
        fun instance(profileId: String, isMusician: Boolean, profileName: String): ProfileEventsFragment {
            val args = Bundle()
            with(args) {
                putString(KEY_ID, profileId)
                putString(KEY_NAME, profileName)
                putBoolean(KEY_IS_MUSICIAN, isMusician)
            }
            val fragment = ProfileEventsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData(true)
        adapter?.eventClickListener = presenter

        val musician = arguments?.getBoolean(KEY_IS_MUSICIAN, false) ?: false
        val id = arguments?.getString(KEY_ID)

        // The four branches cover every pairing of the flag with the id match, so exactly one sets
        // textEmpty. For example, a musician flag with an id other than App.profile's userId picks
        // the text formatted with the stored name. If App.profile is null, a null id counts as a
        // match.
        if (musician && id == App.profile?.userId) {
            adapter?.textEmpty = getString(R.string.emptyMyMusicianProfileEvents)
        } else if (musician && id != App.profile?.userId) {
            adapter?.textEmpty = getString(R.string.emptyMusicianProfileEvents, (arguments?.getString(KEY_NAME) ?: ""))
        } else if (!musician && id == App.profile?.userId) {
            adapter?.textEmpty = getString(R.string.emptyMyListenerProfileEvents)
        } else if (!musician && id != App.profile?.userId) {
            adapter?.textEmpty = getString(R.string.emptyListenerProfileEvents, (arguments?.getString(KEY_NAME) ?: ""))
        }
    }

    override fun title(): Int = R.string.title_nav_event

    override fun tag(): String = TAG

    override fun search(query: String) {
        // The isInitialized check keeps a search that arrives before injection from touching the
        // lateinit field and throwing; hidden fragments ignore the query.
        if (!isHidden && ::presenter.isInitialized) {
            presenter.searchEvents(query)
        }
    }

    override fun setEvents(list: List<EventItem>) {
        adapter?.setItems(list)
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun showEvent(eventId: String) {
        (activity as? MainActivity)?.showDetailEvent(eventId, false)
    }

    override fun joinEvent(eventId: String, join: Boolean) {
        // A null adapter is mapped to -1 as well, so both "no adapter" and "event not listed" skip
        // the update.
        val position = adapter?.findItemPosById(eventId) ?: -1
        if (position != -1) {
            (adapter?.getItem(position) as? EventItem)?.joined = join
            // The joined flag is changed on the stored item itself, so only that row is rebound.
            adapter?.notifyItemChanged(position)
        }
    }

    override fun addEvents(list: List<EventItem>) {
        adapter?.addItems(list)
    }

    override fun addEvent(event: EventItem) {
        adapter?.updateItem(event)
    }

    override fun removeEvent(eventId: String) {
        adapter?.removeItem(eventId)
    }

    override fun shareEvent(event: EventItem) {
        share(event)
    }

    override fun showComments(recordId: String) {
        (activity as MainActivity).showComments(recordId)
    }
}
