/*
 * Drives a booking screen: it loads booking places into a list, and a tap on a place loads that
 * place's time slots into a bottom sheet. Picking a slot asks the user to book or unbook it,
 * depending on the slot's isBooked flag, and a yes answer sends the matching request and then
 * shows a success alert. Every request subscribes on the io scheduler, delivers on the main
 * thread, shows progress before starting and hides it in both callbacks. Each subscription is
 * passed to addDisposable, and errors go to setThrowable.
 */
package com.dravofen.streetvoice.screens.booking

import com.arellomobile.mvp.InjectViewState
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.base.ui.listeners.BaseItemClickListener
import com.dravofen.streetvoice.screens.common.model.BSItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

/**
 * The presenter is also the click listener for the place items, so taps on the list come back into
 * onItemClick here.
 */
@InjectViewState
class BookingPresenter(var userId: String) : BasePresenter<BookingView>(),
                                             BaseItemClickListener
{
    // Runs when the first view attaches, so the place list is requested at that point rather than
    // on every later attach.
    override fun onFirstViewAttach()
    {
        super.onFirstViewAttach()
        requestBookingPlaceInfos()
    }

    // On success each place becomes a BookingPlaceInfoItem built from its id, name and
    // description, in the order the API returns them.
    private fun requestBookingPlaceInfos()
    {
        viewState.showProgress(true)
        val disposable = api.Booking().getBookingPlaceInfos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        {
                            viewState.showProgress(false)
                            viewState.setItems(it.map {
                                BookingPlaceInfoItem( it.id,
                                                      it.name,
                                                      it.description )
                            })
                        },
                        {
                            viewState.showProgress(false)
                            // An empty list replaces whatever was shown before, so a failed load
                            // leaves no stale places on screen.
                            viewState.setItems(listOf())
                            setThrowable(it)
                        })
        // Hands the subscription to the base presenter so it is tracked together with the others.
        addDisposable(disposable)
    }

    private fun requestBookingPlaceTimeSlotInfos(placeId: String)
    {
        viewState.showProgress(true)
        val disposable= api.Booking().getBookingPlaceTimeSlotInfos(placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bookingTimeSlotInfos ->
                            viewState.showProgress(false)
                            // Each entry's id is its position in bookingTimeSlotInfos, and the
                            // selection callback below uses the index it receives on the same
                            // list. Entries must therefore stay in the same order as the slots.
                            val bsItems = mutableListOf<BSItem>()
                            bookingTimeSlotInfos.indices.forEach {
                                val bookingSlotInfo = bookingTimeSlotInfos[it]
                                // Start and finish are formatted with the default locale's SHORT
                                // date and SHORT time styles, with a new formatter for each slot.
                                val startTimeText = SimpleDateFormat
                                        .getDateTimeInstance(SimpleDateFormat.SHORT,
                                                             SimpleDateFormat.SHORT)
                                        .format(bookingSlotInfo.startTime)
                                val finishTimeText = SimpleDateFormat
                                        .getDateTimeInstance(SimpleDateFormat.SHORT,
                                                             SimpleDateFormat.SHORT)
                                        .format(bookingSlotInfo.finishTime)
                                // The label is the one-based position followed by the time range.
                                // For example, the slot at index 0 shows as "1. " plus the start
                                // text, " - " and the finish text. The slot's isBooked flag is
                                // passed along with it.
                                bsItems.add( BSItem( it,
                                                     ( "${it + 1}. " +
                                                       "$startTimeText - $finishTimeText" ),
                                                     -1,
                                                     bookingSlotInfo.isBooked ) )
                            }

                            viewState.showBottomDialog(
                                    bsItems,
                                    { index ->
                                        val bookingTimeSlotInfo = bookingTimeSlotInfos[index]
                                        // A free slot gets the book question and a booked slot
                                        // gets the unbook question. Both confirmations capture
                                        // this placeId and the chosen slot's id.
                                        if (!bookingTimeSlotInfo.isBooked) {
                                            viewState.showDialog(
                                                    resources.getString(R.string.booking),
                                                    resources.getString(R.string.book_time_slot_question),
                                                    resources.getString(R.string.yes),
                                                    resources.getString(R.string.no),
                                                    { bookBookingPlaceTimeSlot(
                                                            placeId,
                                                            bookingTimeSlotInfo.id )
                                                    } )
                                        } else {
                                            viewState.showDialog(
                                                    resources.getString(R.string.booking),
                                                    resources.getString(R.string.unbook_time_slot_question),
                                                    resources.getString(R.string.yes),
                                                    resources.getString(R.string.no),
                                                    { unbookBookingPlaceTimeSlot(
                                                            placeId,
                                                            bookingTimeSlotInfo.id )
                                                    } )
                                        }
                                    },
                                    resources.getString(R.string.booking_time_slots_prompt) )
                        },
                        { throwable ->
                            viewState.showProgress(false)
                            // When loading slots fails, no bottom sheet is shown. The error is
                            // only reported.
                            setThrowable(throwable)
                        } )
        addDisposable(disposable)
    }

    // Called only from the confirmation lambda for a free slot. On success it shows an alert but
    // does not reload the slots, so an open list keeps its old isBooked values.
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun bookBookingPlaceTimeSlot(placeId: String, slotId: String)
    {
        viewState.showProgress(true)
        val disposable = api.Booking().bookBookingPlaceTimeSlot(placeId, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.showProgress(false)
                            viewState.showAlert(
                                    context.getString(R.string.booking),
                                    context.getString(R.string.book_time_slot_success_message) )
                        },
                        { throwable ->
                            viewState.showProgress(false)
                            setThrowable(throwable)
                        }
                )
        addDisposable(disposable)
    }

    // Mirror of bookBookingPlaceTimeSlot for a booked slot. It sends the unbook request and shows
    // the unbook success message.
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun unbookBookingPlaceTimeSlot(placeId: String, slotId: String)
    {
        viewState.showProgress(true)
        val disposable = api.Booking().unbookBookingPlaceTimeSlot(placeId, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            viewState.showProgress(false)
                            viewState.showAlert(
                                    context.getString(R.string.booking),
                                    context.getString(R.string.unbook_time_slot_success_message) )
                        },
                        { throwable ->
                            viewState.showProgress(false)
                            setThrowable(throwable)
                        }
                )
        addDisposable(disposable)
    }

    // ----------------------------------------------------------------------------------------- //
    // region BaseItemClickListener

    override fun onItemClick(item: BaseItem)
    {
        // The item's id is the place id, because the place items are built from each place's id in
        // requestBookingPlaceInfos.
        requestBookingPlaceTimeSlotInfos(item.id)
    }

    // endregion
}
