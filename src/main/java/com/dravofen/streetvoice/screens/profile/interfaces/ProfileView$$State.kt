/*
 * Mirrors every ProfileView call as a Moxy view command, so the presenter can call the view
 * whether or not one is attached. Each override builds a command holding its arguments and passes
 * it to the queue's beforeApply, which lets that command's strategy decide whether to keep it. It
 * then calls the same method on every attached view and finishes with afterApply. When no view is
 * attached the method returns before afterApply, so what survives depends only on the strategy.
 * AddToEndSingleStrategy commands stay queued and replay on each attach, OneExecutionStateStrategy
 * commands wait for one delivery, and SkipStrategy commands are dropped while detached.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import android.net.Uri
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.profile.models.BaseFeedItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

// Forwards each call to the attached views and records it as a command for replay.
class `ProfileView$$State`
    : MvpViewState<ProfileView>(),
        ProfileView {

    // A null profile is queued and delivered like any other value. SetProfileCommand uses
    // AddToEndSingleStrategy, so calling this with profiles A then B while detached leaves only
    // the B command queued, and the next attached view gets setProfile(B) once.
    override fun setProfile(profile: Profile?) {
        val command = SetProfileCommand(profile)
        // beforeApply runs before the attached check, so the queue is updated even with no view;
        // for this strategy it drops any earlier SetProfileCommand and appends this one.
        mViewCommands.beforeApply(command)
        // An empty view set is treated the same as a null one: nothing is called live.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setProfile(profile)
            }
        } else {
            // Returning here skips afterApply. For AddToEndSingle and Skip commands this changes
            // nothing, but for OneExecutionStateStrategy commands it is what leaves the command
            // queued for the next view.
            return
        }
        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    // SetEventsCommand is a different class from SetProfileCommand, so the two never replace each
    // other. After setEvents(L1), setProfile(P) and setEvents(L2), the queue ends as setProfile(P)
    // followed by setEvents(L2), and a new view gets them in that order.
    override fun setEvents(list: List<BaseFeedItem>) {
        val command = SetEventsCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setEvents(list)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The latest Social replays on each attach and replaces any earlier SetSocialCommand.
    override fun setSocial(social: Social) {
        val command = SetSocialCommand(social)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setSocial(social)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // showCreateSocialDialog has no annotation in ProfileView and takes its SkipStrategy default,
    // so a request made while detached is dropped together with its listener.
    override fun showCreateSocialDialog(type: Social.Type, listener: ((String) -> Unit)?) {
        val command = ShowCreateSocialDialogCommand(type, listener)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCreateSocialDialog(type, listener)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // link may be null and is forwarded as is; under SkipStrategy a call made while no view is
    // attached is lost.
    override fun openLink(link: String?) {
        val command = OpenLinkCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.openLink(link)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Avatar and cover use separate command classes, so a new avatar replaces only the last queued
    // avatar and leaves any queued cover command in place.
    override fun updateAvatar(image: String) {
        val command = UpdateAvatarCommand(image)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateAvatar(image)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun updateCover(image: String) {
        val command = UpdateCoverCommand(image)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateCover(image)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Both values may be null. A later call replaces the whole earlier pair, not just one field of
    // it.
    override fun updateNameAndLocation(name: String?, location: String?) {
        val command = UpdateNameAndLocationCommand(name, location)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateNameAndLocation(name, location)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // followUser is a Skip command, so the follow state it sets is not restored to a view that
    // attaches later.
    override fun followUser(follow: Boolean) {
        val command = FollowUserCommand(follow)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.followUser(follow)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // showMission and hideMission are both Skip commands of separate classes, so neither cancels
    // the other in the queue, and mission visibility is not replayed on attach.
    override fun showMission(mission: Mission) {
        val command = ShowMissionCommand(mission)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMission(mission)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun hideMission() {
        val command = HideMissionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideMission()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // showProfile, showEvent and showVideo pass only an id and reach only the views attached at
    // call time.
    override fun showProfile(profileId: String) {
        val command = ShowProfileCommand(profileId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProfile(profileId)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showEvent(eventId: String) {
        val command = ShowEventCommand(eventId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEvent(eventId)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showVideo(videoId: String) {
        val command = ShowVideoCommand(videoId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showVideo(videoId)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The event id and join flag travel in one command; a call while detached is lost.
    override fun joinEvent(eventId: String, join: Boolean) {
        val command = JoinEventCommand(eventId, join)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.joinEvent(eventId, join)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Unlike showQrButton, the donate flag is kept. After showDonateButton(true) and then
    // showDonateButton(false), a reattached view receives only false.
    override fun showDonateButton(isShow: Boolean) {
        val command = ShowDonateButtonCommand(isShow)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDonateButton(isShow)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showAlertDeleteMission() {
        val command = ShowAlertDeleteMissionCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAlertDeleteMission()
            }
        } else {
            // For this OneExecutionStateStrategy command, returning here keeps it queued until a
            // view attaches. The queue removes it once it has been delivered.
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showEditAndDeleteBSB(list: List<BSItem>) {
        val command = ShowEditAndDeleteBSBCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEditAndDeleteBSB(list)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // mission may be null and is passed on as given.
    override fun showEditMission(mission: Mission?) {
        // Two one-shot commands queued while detached both survive. After showEditAndDeleteBSB and
        // then showEditMission, the next view gets the sheet and then the editor, in that order.
        val command = ShowEditMissionCommand(mission)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEditMission(mission)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The FeedEventItem reaches only the views attached now.
    override fun shareEvent(event: FeedEventItem) {
        val command = ShareEventCommand(event)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.shareEvent(event)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showComments(recordId: String) {
        val command = ShowCommentsCommand(recordId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showComments(recordId)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The QR button flag uses SkipStrategy, so a view that attaches later does not get it from
    // this queue.
    override fun showQrButton(show: Boolean) {
        val command = ShowQrButtonCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQrButton(show)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showQr(link: String) {
        val command = ShowQrCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQr(link)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // A progress state set while no view is attached is not restored. What a reattached view shows
    // rests on later calls.
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(show)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Errors and alerts are Skip commands, so a message sent while detached is never shown.
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showError(message)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showAlert(title: String, message: String) {
        val command = ShowAlertCommand(title, message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAlert(title, message)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The items, click listener and title are kept together in one command; the title and listener
    // may be null.
    override fun showBottomDialog(items: List<BSItem>, itemClickListener: ((Int) -> Unit)?, title: String?) {
        val command = ShowBottomDialogCommand(items, itemClickListener, title)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomDialog(items, itemClickListener, title)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Under SkipStrategy the picker command is not queued, so a picker requested while detached is
    // not opened later.
    override fun showImagePicker(onPickListener: (Uri) -> Unit) {
        val command = ShowImagePickerCommand(onPickListener)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showImagePicker(onPickListener)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The date and time pickers pass their listener objects straight through. The time picker also
    // carries the 24-hour flag.
    override fun showDatePicker(callback: DatePickerDialog.OnDateSetListener) {
        val command = ShowDatePickerCommand(callback)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDatePicker(callback)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showTimePicker(callback: BottomSheetTimePickerDialog.OnTimeSetListener, is24HourMode: Boolean) {
        val command = ShowTimePickerCommand(callback, is24HourMode)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showTimePicker(callback, is24HourMode)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The message and the ValidationError list are delivered as one call.
    override fun showValidationError(message: String, errors: List<ValidationError>) {
        val command = ShowValidationErrorCommand(message, errors)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showValidationError(message, errors)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showEmptyError() {
        val command = ShowEmptyErrorCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEmptyError()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun showNotPermitted() {
        val command = ShowNotPermittedCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showNotPermitted()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Only title is required; the other texts and both click handlers may be null and are
    // forwarded unchanged.
    override fun showDialog(title: String, message: String?, positiveText: String?, negativeText: String?, positiveClick: (() -> Unit)?, negativeClick: (() -> Unit)?) {
        val command = ShowDialogCommand(title, message, positiveText, negativeText, positiveClick, negativeClick)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // Back navigation and logout are Skip commands, so a call made while no view is attached is
    // dropped rather than run on the next attach.
    override fun onBack() {
        val command = OnBackCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onBack()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.logout()
            }
        } else {
            return
        }
        mViewCommands.afterApply(command)
    }

    // The first constructor argument is the command's tag and the second is the strategy class the
    // queue applies to it. apply replays the call on a single view.
    inner class LogoutCommand() : ViewCommand<ProfileView>("logout", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.logout()
        }
    }

    inner class OnBackCommand() : ViewCommand<ProfileView>("onBack", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.onBack()
        }
    }

    // The command keeps all six dialog arguments so that apply can pass them back in the same
    // order.
    inner class ShowDialogCommand(val title: String,
                                  val message: String?,
                                  val positiveText: String?,
                                  val negativeText: String?,
                                  val positiveClick: (() -> Unit)?,
                                  val negativeClick: (() -> Unit)?) : ViewCommand<ProfileView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showDialog(title, message, positiveText, negativeText, positiveClick, negativeClick)
        }
    }

    inner class ShowNotPermittedCommand() : ViewCommand<ProfileView>("showNotPermitted", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showNotPermitted()
        }
    }

    inner class ShowEmptyErrorCommand() : ViewCommand<ProfileView>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEmptyError()
        }
    }

    inner class ShowValidationErrorCommand(val message: String,
                                           val errors: List<ValidationError>) : ViewCommand<ProfileView>("showValidationError", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showValidationError(message, errors)
        }
    }

    inner class ShowTimePickerCommand(val callback: BottomSheetTimePickerDialog.OnTimeSetListener,
                                      val is24HourMode: Boolean) : ViewCommand<ProfileView>("showTimePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showTimePicker(callback, is24HourMode)
        }
    }

    inner class ShowDatePickerCommand(val callback: DatePickerDialog.OnDateSetListener) : ViewCommand<ProfileView>("showDatePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showDatePicker(callback)
        }
    }

    inner class ShowImagePickerCommand(val onPickListener: (Uri) -> Unit) : ViewCommand<ProfileView>("showImagePicker", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showImagePicker(onPickListener)
        }
    }

    inner class ShowBottomDialogCommand(val items: List<BSItem>,
                                        val itemClickListener: ((Int) -> Unit)?,
                                        val title: String?) : ViewCommand<ProfileView>("showBottomDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showBottomDialog(items, itemClickListener, title)
        }
    }

    inner class ShowAlertCommand(val title: String,
                                 val message: String) : ViewCommand<ProfileView>("showAlert", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showAlert(title, message)
        }
    }

    // The Skip command classes below exist for the queue's bookkeeping; none of them is stored, so
    // their apply runs only through the live path.
    inner class ShowErrorCommand(val message: String) : ViewCommand<ProfileView>("showError", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showError(message)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<ProfileView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProgress(show)
        }
    }

    inner class ShowQrCommand(val link: String) : ViewCommand<ProfileView>("showQr", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showQr(link)
        }
    }

    inner class ShowQrButtonCommand(val show: Boolean) : ViewCommand<ProfileView>("showQrButton", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showQrButton(show)
        }
    }

    inner class ShowCommentsCommand(val recordId: String) : ViewCommand<ProfileView>("showComments", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showComments(recordId)
        }
    }

    inner class ShareEventCommand(val event: FeedEventItem) : ViewCommand<ProfileView>("shareEvent", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.shareEvent(event)
        }
    }

    // Queued under the tag "showEditMission" only until a view has received it; it is never
    // replayed on a reattach.
    inner class ShowEditMissionCommand(val mission: Mission?) : ViewCommand<ProfileView>("showEditMission", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEditMission(mission)
        }
    }

    // The BSItem list is kept by reference until a view has received it, and not replayed on
    // reattach.
    inner class ShowEditAndDeleteBSBCommand(val list: List<BSItem>) : ViewCommand<ProfileView>("showEditAndDeleteBSB", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEditAndDeleteBSB(list)
        }
    }

    // The command carries no data; delivering the queued entry alone triggers the alert.
    inner class ShowAlertDeleteMissionCommand() : ViewCommand<ProfileView>("showAlertDeleteMission", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showAlertDeleteMission()
        }
    }

    // This command holds the last donate flag, which is replayed to each view that attaches.
    inner class ShowDonateButtonCommand(val isShow: Boolean) : ViewCommand<ProfileView>("showDonateButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showDonateButton(isShow)
        }
    }

    inner class JoinEventCommand(val eventId: String,
                                 val join: Boolean) : ViewCommand<ProfileView>("joinEvent", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.joinEvent(eventId, join)
        }
    }

    inner class ShowVideoCommand(val videoId: String) : ViewCommand<ProfileView>("showVideo", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showVideo(videoId)
        }
    }

    inner class ShowEventCommand(val eventId: String) : ViewCommand<ProfileView>("showEvent", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showEvent(eventId)
        }
    }

    inner class ShowProfileCommand(val profileId: String) : ViewCommand<ProfileView>("showProfile", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showProfile(profileId)
        }
    }

    inner class HideMissionCommand() : ViewCommand<ProfileView>("hideMission", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.hideMission()
        }
    }

    inner class ShowMissionCommand(val mission: Mission) : ViewCommand<ProfileView>("showMission", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showMission(mission)
        }
    }

    inner class FollowUserCommand(val follow: Boolean) : ViewCommand<ProfileView>("followUser", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.followUser(follow)
        }
    }

    // This command holds the last name and location pair, both nullable, for replay.
    inner class UpdateNameAndLocationCommand(val name: String?,
                                             val location: String?) : ViewCommand<ProfileView>("updateNameAndLocation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.updateNameAndLocation(name, location)
        }
    }

    // Cover and avatar commands each hold one image string and replace only their own kind.
    inner class UpdateCoverCommand(val image: String) : ViewCommand<ProfileView>("updateCover", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.updateCover(image)
        }
    }

    inner class UpdateAvatarCommand(val image: String) : ViewCommand<ProfileView>("updateAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.updateAvatar(image)
        }
    }

    inner class OpenLinkCommand(val link: String?) : ViewCommand<ProfileView>("openLink", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.openLink(link)
        }
    }

    inner class ShowCreateSocialDialogCommand(val type: Social.Type,
                                              val listener: ((String) -> Unit)?) : ViewCommand<ProfileView>("showCreateSocialDialog", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showCreateSocialDialog(type, listener)
        }
    }

    // The screen-state commands from here to the end of the class all use AddToEndSingleStrategy,
    // so each holds the latest value of its kind for replay.
    inner class SetSocialCommand(val social: Social) : ViewCommand<ProfileView>("setSocial", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setSocial(social)
        }
    }

    inner class SetEventsCommand(val list: List<BaseFeedItem>) : ViewCommand<ProfileView>("setEvents", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setEvents(list)
        }
    }

    // profile may be null, and a null is replayed just as it was passed.
    inner class SetProfileCommand(val profile: Profile?) : ViewCommand<ProfileView>("setProfile", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setProfile(profile)
        }
    }

}
