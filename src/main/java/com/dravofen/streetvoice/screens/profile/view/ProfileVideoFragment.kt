/*
 * Shows one profile's videos as a list, with ProfileVideoPresenter doing the loading and this
 * fragment acting as its ProfileVideoView. The profile id and display name travel in the arguments
 * Bundle that instance builds. onViewCreated starts a refreshing load, sends the adapter's item
 * clicks to the presenter and picks the empty-list text. The view callbacks replace, append,
 * update or remove adapter rows, and the navigation callbacks hand off to MainActivity.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.os.Bundle
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseListFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileVideoView
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import com.dravofen.streetvoice.screens.profile.presenter.ProfileVideoPresenter

class ProfileVideoFragment : BaseListFragment<ProfileAdapter>(), ProfileVideoView {
    companion object {
        /**
         * loadData and onViewCreated read these entries with the literal keys "id" and "name", so
         * these values must stay equal to them.
         */
        private const val KEY_ID = "id"
        private const val KEY_NAME = "name"
        const val TAG = "ProfileVideoFragment"

        fun instance(profileId: String, name: String): ProfileVideoFragment {
            return ProfileVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ID, profileId)
                    putString(KEY_NAME, name)
                }
            }
        }
    }

    /**
     * Assigned through the bind method of ProfileVideoFragment$$PresentersBinder.
     */
    @InjectPresenter
    lateinit var presenter: ProfileVideoPresenter

    override fun adapter(): ProfileAdapter {
        return ProfileAdapter(context)
    }

    /**
     * resetCount runs before the request; getProfileVideos increments the count once its page has
     * arrived, so each later call asks for the next page.
     */
    override fun loadData(refresh: Boolean) {
        if (refresh) presenter.resetCount()
        presenter.getProfileVideos(arguments?.getString("id"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableToolbar = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refresh is true here, so the page count is reset before the first request.
        loadData(true)
        adapter?.eventClickListener = presenter

        // Compares the shown profile's id with the signed-in user's id; when both are null the
        // result is also true.
        val isMyProfile = (arguments?.getString("id") == App.profile?.userId)
        // Own profile gets the plain emptyMyVideo text; any other profile gets emptyVideo
        // formatted with its name, or with "" when no name was passed.
        adapter?.setTextEmpty(if (isMyProfile) getString(R.string.emptyMyVideo) else getString(R.string.emptyVideo, arguments?.getString("name") ?: ""))
    }

    override fun setVideos(list: List<FeedVideoItem>) {
        adapter?.setItems(list)
    }

    override fun addVideos(list: List<FeedVideoItem>) {
        adapter?.addItems(list)
    }

    override fun addVideo(video: FeedVideoItem) {
        adapter?.updateItem(video)
    }

    override fun removeVideo(videoId: String) {
        adapter?.removeItem(videoId)
    }

    override fun showVideo(videoId: String) {
        (activity as? MainActivity)?.showDetailVideo(videoId, false)
    }

    override fun showProfile(profileId: String) {
        (activity as? MainActivity)?.showProfile(profileId)
    }

    /**
     * This plain cast throws if the host activity is not a MainActivity, while showVideo and
     * showProfile do nothing in that case.
     */
    override fun showComments(recordId: String) {
        (activity as MainActivity).showComments(recordId)
    }


    override fun title(): Int = R.string.videos

    override fun tag(): String = TAG

    override fun search(query: String) {

    }

}
