/*
 * Turns a free-text place query into up to 50 geocoded addresses on an IO thread, maps them with
 * Mapper and hands them to the view on the main thread. A clicked result is shown on the map as a
 * MapMarker.
 */
package com.dravofen.streetvoice.screens.search.presenter

import android.location.Geocoder

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.search.interfaces.LocationsView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@InjectViewState
class SearchLocationPresenter : BasePresenter<LocationsView>(), BaseItemClickListener {

  private var geocoder = Geocoder(context)

  fun searchLocations(query: String) {
    val disposable = CompositeDisposable()
    // Disposed with the presenter.
    addDisposable(disposable)
    // fromCallable defers the blocking Geocoder call until subscription, so subscribeOn moves it
    // onto the IO thread.
    disposable.add(Observable.fromCallable { geocoder.getFromLocationName(query, 50) }
      .flatMap { Mapper.mapLocations(it, context) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        viewState.showProgress(false)
        viewState.setLocations(it)
      }, {
        setThrowable(it)
      }))
  }

  override fun onItemClick(item: BaseItem) {
    // Only MapMarker items fit here; any other BaseItem makes the cast throw.
    viewState?.showMap(item as MapMarker)
  }
}
