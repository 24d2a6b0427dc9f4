/*
 * Loads and posts comments for one record id. Comments load once, on the first view attach. Each
 * later view gets the result by replay through viewState, not by a new request. Both requests run
 * on the io scheduler and deliver on the main thread, and addDisposable registers them. After a
 * successful post, UpdateCommentsWrapper with the record id goes out on App.bus.
 */
package com.dravofen.streetvoice.screens.comments

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.comments.bus.UpdateCommentsWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@InjectViewState
class CommentsPresenter(var recordId : String?) : BasePresenter<CommentsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getComments(recordId)
    }

    fun addComment(comment : String?){
        // Only null or empty text is ignored. Text of only spaces reaches the API.
        if (comment.isNullOrEmpty()) return
        viewState.showInputLoad(true)
        val disposable : Disposable = api.Records().addComment(recordId, comment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({data->
                data.user = App.profile
                viewState.addCommentToAdapter(data)
                viewState.clearTextInput()
                // Bus subscribers get the record id of the comment that was just added.
                App.bus.post(UpdateCommentsWrapper(recordId))
                viewState.showInputLoad(false)
            }, { e ->
                viewState.showInputLoad(false)
                setThrowable(e)})
        addDisposable(disposable)
    }


    fun getComments(recordId: String?){
        viewState.showProgress(true)
        val disposable : Disposable = api.Records().getComments(recordId, 0, 50)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ commentList->
                if (commentList == null){
                    viewState.setComments(arrayListOf())
                }else {
                    viewState.setComments(commentList)
                }
                viewState.showProgress(false)
            },{e->
                setThrowable(e)
                // Even after an error, an empty list is set, so the adapter exists and new
                // comments can still be added.
                viewState.setComments(arrayListOf())
                viewState.showProgress(false)
            })
        addDisposable(disposable)
    }

}
