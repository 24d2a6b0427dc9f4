/*
 * Loads pages of activity entries from the API, maps them into ActivItem objects away from the
 * main thread and hands them to the view. It also passes profile and event clicks back to the
 * view. The all flag is given at construction and sent with every request along with the skip and
 * limit paging values.
 */
package com.dravofen.streetvoice.screens.activ.presenter

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.screens.activ.interfaces.ActivClickListener
import com.dravofen.streetvoice.screens.activ.interfaces.ActiveView
import com.dravofen.streetvoice.screens.activ.model.ActivItem
import com.dravofen.streetvoice.screens.base.Mapper
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@InjectViewState
class ActivePresenter(val all: Boolean) : BasePresenter<ActiveView>(), ActivClickListener {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadActivity()
    }

    /**
     * Progress is switched on first and switched off only in the success branch; errors go to
     * setThrowable.
     */
    fun loadActivity() {
        viewState.showProgress(true)
        // skip and limit are read when the request is built. Mapper.mapActivities takes resources
        // to build the items, and the chain runs on the io scheduler and delivers its result on
        // the main thread.
        api.Activity().getActivity(all, skip, limit)
                .flatMap { Mapper.mapActivities(it, resources) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<ActivItem>> { items ->
                    if (skip > COUNT_STEP) {
                        // Once skip has moved past COUNT_STEP, the new page is appended; otherwise
                        // setItems replaces the whole list.
                        viewState.addItems(items)
                    } else {
                        viewState.setItems(items)
                    }
                    viewState.showProgress(false)
                }, setThrowable).let { addDisposable(it) }
    }

    override fun onProfileClick(id: String) {
        viewState?.showProfile(id)
    }

    override fun onEventClick(id: String) {
        viewState?.showEvent(id)
    }

    override fun onItemClick(item: BaseItem) {
        // Items themselves are not clickable; only profile and event links are
    }

}
