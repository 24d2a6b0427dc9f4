/*
 * Declares the profile screen's view contract and, through StateStrategyType, how the ProfileView
 * state class keeps each call for views that attach later. The interface-level SkipStrategy is the
 * default for unannotated methods such as showCreateSocialDialog, openLink and showMission, so
 * those reach only views attached at that moment. AddToEndSingleStrategy marks the screen state:
 * profile, events, social links, avatar, cover, name and location, and the donate button. For each
 * of these a new call replaces the last one of its kind and is replayed on every attach.
 */
package com.dravofen.streetvoice.screens.profile.interfaces

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.screens.base.ui.view.BaseView
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.profile.models.BaseFeedItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem

@StateStrategyType(SkipStrategy::class)
interface ProfileView : BaseView {

    /**
     * Profile is nullable here, and a null is queued and replayed like any value.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProfile(profile: Profile?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setEvents(list: List<BaseFeedItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSocial(social: Social)

    fun showCreateSocialDialog(type: Social.Type, listener: ((String) -> Unit)?)

    fun openLink(link: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateAvatar(image: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateCover(image: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateNameAndLocation(name: String?, location: String?)

    /**
     * The follow, join, navigation and share calls repeat SkipStrategy explicitly, which matches
     * the interface default.
     */
    @StateStrategyType(SkipStrategy::class)
    fun followUser(follow: Boolean)

    fun showMission(mission: Mission)

    @StateStrategyType(SkipStrategy::class)
    fun hideMission()

    @StateStrategyType(SkipStrategy::class)
    fun showProfile(profileId: String)

    @StateStrategyType(SkipStrategy::class)
    fun showEvent(eventId: String)

    @StateStrategyType(SkipStrategy::class)
    fun showVideo(videoId: String)

    @StateStrategyType(SkipStrategy::class)
    fun joinEvent(eventId: String, join: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDonateButton(isShow: Boolean)

    /**
     * Like the mission's bottom sheet and editor below, this alert is shown once: on the view
     * attached now, or on the next one to attach, and never again on a reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlertDeleteMission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditAndDeleteBSB(list: List<BSItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEditMission(mission: Mission?)

    @StateStrategyType(SkipStrategy::class)
    fun shareEvent(event: FeedEventItem)

    @StateStrategyType(SkipStrategy::class)
    fun showComments(recordId: String)

    /**
     * showQrButton uses SkipStrategy, while showDonateButton above replays its last flag.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showQrButton(show: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showQr(link: String)
}
