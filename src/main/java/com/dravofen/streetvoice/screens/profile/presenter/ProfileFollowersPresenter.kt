/*
 * Shows a paged list of a profile's followers or followed users, and handles follow toggles and
 * item taps. getData picks the endpoint and maps each page through Mapper.mapProfiles. It then
 * replaces or appends the view's list, depending on the offset. Follow results are posted on
 * App.bus as UpdateMusiciansWrapper. This presenter also subscribes to that event, so follows made
 * here or on other screens both reach the view through updateEvents.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileFollowersView
import com.dravofen.streetvoice.screens.search.bus.UpdateMusiciansWrapper
import com.dravofen.streetvoice.screens.search.interfaces.ProfileClickListener
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ProfileFollowersPresenter : BasePresenter<ProfileFollowersView>(), ProfileClickListener {

    /**
     * skip and limit default to the presenter's own skip and limit properties.
     */
    fun getData(profileId: String?, isMusician: Boolean?, skip: Int = this.skip, limit: Int = this.limit) {
        viewState.showProgress(true)

        // A nullable Boolean: only true loads followers, while false and null both load followed
        // users.
        val observable: Observable<List<Profile>> = when (isMusician) {
            true -> api.Profiles().getFollowersUsers(profileId, skip, limit)
            else -> api.Profiles().getFollowingUsers(profileId, skip, limit)
        }

        val disposable = observable
                .flatMap(Mapper::mapProfiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            when {
                                // An offset below COUNT_STEP, such as 0, replaces the list. Larger
                                // offsets append the page.
                                skip >= COUNT_STEP -> viewState.addProfiles(it)
                                else -> viewState.setProfiles(it)
                            }
                            viewState.showProgress(false)

                        },
                        setThrowable)
        addDisposable(disposable)
    }

    /**
     * The view is not changed here. It only learns of the change when the bus delivers the posted
     * event back to updateEvents.
     */
    override fun onFollowClick(profileId: String, follow: Boolean) {
        val disposable = api.Profiles().followUser(profileId, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            App.bus.post(UpdateMusiciansWrapper(profileId, follow))
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

    override fun onItemClick(item: BaseItem) {
        viewState?.showProfile(item.id)
    }

    @Subscribe
    fun updateEvents(update: UpdateMusiciansWrapper) {
        // Fires both for follows made in this list and for those posted from elsewhere.
        viewState?.followMusician(update.profileId, update.follow)
    }


}
