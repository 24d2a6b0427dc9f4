/*
 * Loads musician profiles from the profiles API, either by query or as the latest ones, maps them
 * with Mapper on an IO thread and delivers them to the view on the main thread. Once skip reaches
 * COUNT_STEP, results are appended rather than replacing the list. A follow click sends a request,
 * and on success posts UpdateMusiciansWrapper on App.bus; updateMusicians receives it and updates
 * the view. Each subscription is registered with addDisposable.
 */
package com.dravofen.streetvoice.screens.search.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.search.bus.UpdateMusiciansWrapper
import com.dravofen.streetvoice.screens.search.interfaces.MusiciansView
import com.dravofen.streetvoice.screens.search.interfaces.ProfileClickListener
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class MusiciansPresenter : BasePresenter<MusiciansView>(), ProfileClickListener {

  fun searchMusicians(query: String) {
    viewState.showProgress(true)
    // Progress is turned off only on success; a failure goes to setThrowable instead.
    val disposable = api.Profiles().searchMusicians(query, skip, limit)
      .flatMap { t -> Mapper.mapProfiles(t) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // past the first page the results are appended instead of replacing the list
        if (skip >= COUNT_STEP) viewState.addMusicians(it)
        else viewState.setMusicians(it)
        viewState.showProgress(false)
      }, { setThrowable(it) })
    addDisposable(disposable)
  }

  /**
   * The defaults read the presenter's skip and limit at call time; inside this method the skip
   * parameter shadows the field, so the append-or-replace check uses the value passed in.
   */
  fun lastMusicians(skip: Int = this.skip, limit: Int = this.limit) {
    viewState.showProgress(true)
    val disposable = api.Profiles().lastMusicians(skip, limit)
      .flatMap { t -> Mapper.mapProfiles(t) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        if (skip >= COUNT_STEP) viewState.addMusicians(it)
        else viewState.setMusicians(it)
        viewState.showProgress(false)
      }, { setThrowable(it) })
    addDisposable(disposable)
  }

  /**
   * The view is not changed here; only a successful request posts UpdateMusiciansWrapper, which
   * updateMusicians then applies.
   */
  override fun onFollowClick(profileId: String, follow: Boolean) {
    val disposable = api.Profiles().followUser(profileId, follow)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        App.bus.post(UpdateMusiciansWrapper(profileId, follow))
      }, { setThrowable(it) })
    addDisposable(disposable)
  }

  override fun onItemClick(item: BaseItem) {
    // The item's id is used as the profile id to open.
    viewState?.showProfile(item.id)
  }

  @Subscribe
  fun updateMusicians(update: UpdateMusiciansWrapper) {
    // Passes the confirmed profile id and follow flag to the view.
    viewState?.followMusician(update.profileId, update.follow)
  }
}
