/*
 * Shows a list of profiles tied to one profile, with the profile id, name and musician flag kept
 * in the arguments Bundle that instance() builds. The presenter is injected through
 * @InjectPresenter. onViewCreated routes the adapter's profile clicks to the presenter, picks the
 * empty-list message and starts a refreshing load. loadData passes the stored id and flag to the
 * presenter around a reset and increment of its count. setProfiles replaces the adapter's rows,
 * addProfiles appends to them, and showProfile hands navigation to MainActivity.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileFollowersView
import com.dravofen.streetvoice.screens.profile.presenter.ProfileFollowersPresenter
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import com.dravofen.streetvoice.screens.search.ui.adpaters.SearchAdapter

class ProfileFollowersFragment : BaseListFragment<SearchAdapter>(), ProfileFollowersView {

    companion object {
        const val TAG = "ProfileFollowersFragment"
        private const val KEY_ID = "KEY_ID"
        private const val KEY_IS_MUSICIAN = "KEY_IS_MUSICIAN"
        private const val KEY_NAME = "KEY_NAME"

        /**
         * A null profileId is stored as is, so later reads of KEY_ID also give null.
         */
        fun instance(profileId: String?,
                     isMusician: Boolean,
                     profileName: String
        ): ProfileFollowersFragment {
            val bundle = Bundle()
            bundle.putString(KEY_ID, profileId)
            bundle.putString(KEY_NAME, profileName)
            bundle.putBoolean(KEY_IS_MUSICIAN, isMusician)
            val fragment = ProfileFollowersFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ProfileFollowersPresenter

    override fun adapter(): SearchAdapter = SearchAdapter(context)

    /**
     * A musician profile is titled followers; any other profile, including one with no arguments,
     * is titled following.
     */
    override fun title(): Int =
            if (arguments?.getBoolean(KEY_IS_MUSICIAN, false) == true)
                R.string.followers
            else R.string.following

    /**
     * getData runs before incrementCount, so a refresh requests with the freshly reset count and
     * later calls see each later value.
     */
    override fun loadData(refresh: Boolean) {
        if (refresh) presenter.resetCount()
        presenter.getData(arguments?.getString(KEY_ID),
                arguments?.getBoolean(KEY_IS_MUSICIAN));
        presenter.incrementCount()
    }

    override fun tag(): String = TAG

    /**
     * The toolbar flag is set here because onCreate runs before the view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableToolbar = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is nullable, so without one no click listener is set.
        adapter?.profileClickListener = presenter

        val isMusician = arguments?.getBoolean(KEY_IS_MUSICIAN, false) == true
        // If both the argument id and the current user's id are null, this is still true.
        val isMyFollowers = arguments?.getString(KEY_ID) == App.profile?.userId

        // Each pairing of the musician flag and ownership picks its own empty text, and other
        // people's messages get the stored name, or an empty string if none.
        if (isMusician && isMyFollowers) {
            adapter?.setTextEmpty(getString(R.string.emptyMyMusicianFollowers))
        } else if (isMusician && !isMyFollowers) {
            val userName: String = getArguments()?.getString(KEY_NAME) ?: ""
            adapter?.setTextEmpty(getString(R.string.emptyMusicianFollowers, userName))
        } else if (!isMusician && isMyFollowers) {
            adapter?.setTextEmpty(getString(R.string.emptyMyListenerFollowers))
        } else if (!isMusician && !isMyFollowers) {
            val userName: String = getArguments()?.getString(KEY_NAME) ?: ""
            adapter?.setTextEmpty(getString(R.string.emptyListenerFollowers, userName))
        }

        loadData(true)
    }

    override fun setProfiles(list: List<ProfileItem>) {
        adapter?.setItems(list)
    }

    override fun addProfiles(list: List<ProfileItem>) {
        adapter?.addItems(list)
    }

    /**
     * Navigation happens only when the host activity is a MainActivity, otherwise nothing.
     */
    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    override fun search(query: String) {

    }

    override fun followMusician(profileId: String, follow: Boolean) {

    }
}
