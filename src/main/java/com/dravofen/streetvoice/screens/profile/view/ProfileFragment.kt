/*
 * Shows one user's profile screen and forwards the user's actions to a ProfilePresenter. That
 * presenter then calls back through the ProfileView methods below. The presenter is built from the
 * profile id passed to instance(), or from the signed-in user's id when none was passed.
 * onViewCreated wires the click listeners and the feed adapter before it asks the presenter for
 * the profile. Most callbacks switch views on or off depending on whether the shown profile
 * belongs to the signed-in user. Navigation goes through MainActivity only when that is the host
 * activity.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.TypeAccount
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.add.video.AddVideoPopupDialog
import com.dravofen.streetvoice.screens.base.helpers.IntentHelper
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem
import com.dravofen.streetvoice.screens.chat.ChatActivity
import com.dravofen.streetvoice.screens.chat.fragments.ChatsFragment
import com.dravofen.streetvoice.screens.common.model.BSItem
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.events.ui.fragments.ProfileEventsFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileView
import com.dravofen.streetvoice.screens.profile.models.BaseFeedItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.dravofen.streetvoice.screens.profile.presenter.ProfilePresenter
import com.dravofen.streetvoice.screens.qr.QrActivity
import com.dravofen.streetvoice.screens.qr.QrScanActivity
import com.google.zxing.integration.android.IntentIntegrator

import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment(), ProfileView {
  companion object {
    const val TAG = "PROFILE_FRAGMENT"
    /**
     * Puts the id under the TAG key; a null or omitted id is allowed, and providePresenter then
     * falls back to the signed-in user.
     */
    fun instance(profileID: String? = null): ProfileFragment {
      val fragment = ProfileFragment()
      val bundle = Bundle()
      bundle.putString(TAG, profileID)
      fragment.arguments = bundle
      return fragment
    }
  }

  @InjectPresenter lateinit var presenter: ProfilePresenter
  var adapter: ProfileAdapter? = null

  // Example: with no argument, or an empty one, the id comes from App.profile; if that is null
  // too, the presenter gets an empty id.
  @ProvidePresenter fun providePresenter(): ProfilePresenter {
    var profileId = arguments?.getString(TAG)
    if (profileId.isNullOrEmpty()) profileId = App.profile?.userId
    return ProfilePresenter(profileId ?: "")
  }

  fun profileId() = presenter.profileId

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_profile, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initClickListeners()
    // The adapter is built here, before getProfile runs, so that later setProfile and setEvents
    // calls find it; while it is null, every adapter?. call is skipped.
    adapter = ProfileAdapter(context)
    // The adapter calls this when the list scrolls to its bottom, and the presenter then loads
    // feed items.
    adapter?.scrollBottomListener = { presenter.loadFeed() }
    adapter?.eventClickListener = presenter
    rvProfile.layoutManager = LinearLayoutManager(context)
    rvProfile.adapter = adapter

    presenter.getProfile()
  }

  // Every view is reached with a safe call, and navigation casts the host with as?, so a tap does
  // nothing when the host is not MainActivity.
  private fun initClickListeners() {
    backImageProfile?.setOnClickListener {
      (activity as? MainActivity)?.showFullScreenImage(presenter.profile?.cover)
    }

    iconProfile?.setOnClickListener {
      (activity as? MainActivity)?.showFullScreenImage(presenter.profile?.image)
    }
    btnSettingsProfile?.setOnClickListener { (activity as? MainActivity)?.showProfileSettings() }
    btnDonate?.setOnClickListener { presenter.donate() }
    btnSettingMission?.setOnClickListener { presenter.onClickSettings() }
    // Passes the button's checked state at click time; a missing view counts as unchecked.
    followBtn?.setOnClickListener { presenter.onFollowClick(followBtn?.isChecked ?: false) }
    messagesBtn?.setOnClickListener {
      (activity as? MainActivity)?.addFragment(ChatsFragment.instance())
    }
    buttonChat?.setOnClickListener {
      ChatActivity.startChat(
        context, presenter.profileId, presenter.profile?.name, presenter.profile?.image
      )
    }
    // The second argument is true only when the profile type is exactly "musician".
    containerEvents?.setOnClickListener {
      (activity as? MainActivity)?.addFragment(
        ProfileEventsFragment.instance(
          presenter.profileId, presenter.profile?.type == "musician", presenter.profile?.name ?: ""
        )
      )
    }
    // true opens the followers list here, and false opens the following list in the next listener.
    containerFollowers?.setOnClickListener {
      (activity as? MainActivity)?.addFragment(
        ProfileFollowersFragment.instance(presenter.profileId, true, presenter.profile?.name ?: "")
      )
    }
    containerFollowing?.setOnClickListener {
      (activity as? MainActivity)?.addFragment(
        ProfileFollowersFragment.instance(presenter.profileId, false, presenter.profile?.name ?: "")
      )
    }
    containerVideos?.setOnClickListener {
      (activity as? MainActivity)?.addFragment(
        ProfileVideoFragment.instance(presenter.profileId, presenter.profile?.name ?: "")
      )
    }
    // A selected social item has no link yet, so a tap opens the editor instead of the link
    socialLayFb?.setOnClickListener {
      if (socialLayFb?.isSelected == false) {
        presenter.openLink(Social.Type.FACEBOOK)
      } else {
        presenter.editSocial(Social.Type.FACEBOOK)
      }
    }
    // Returning true consumes the long press, so the click listener does not also run when the
    // finger lifts.
    socialLayFb?.setOnLongClickListener {
      presenter.editSocial(Social.Type.FACEBOOK)
      true
    }
    socialLayTw?.setOnClickListener {
      if (socialLayTw?.isSelected == false) {
        presenter.openLink(Social.Type.TWITTER)
      } else {
        presenter.editSocial(Social.Type.TWITTER)
      }
    }
    socialLayTw?.setOnLongClickListener {
      presenter.editSocial(Social.Type.TWITTER)
      true
    }
    socialLayInst?.setOnClickListener {
      if (socialLayInst?.isSelected == false) {
        presenter.openLink(Social.Type.INSTAGRAM)
      } else {
        presenter.editSocial(Social.Type.INSTAGRAM)
      }
    }
    socialLayInst?.setOnLongClickListener {
      presenter.editSocial(Social.Type.INSTAGRAM)
      true
    }

    socialLayYt?.setOnClickListener {
      if (socialLayYt?.isSelected == false) {
        presenter.openLink(Social.Type.YOUTUBE)
      } else {
        presenter.editSocial(Social.Type.YOUTUBE)
      }
    }
    socialLayYt?.setOnLongClickListener {
      presenter.editSocial(Social.Type.YOUTUBE)
      true
    }

    socialLaySite?.setOnClickListener {
      if (socialLaySite?.isSelected == false) {
        presenter.openLink(Social.Type.SITE)
      } else {
        presenter.editSocial(Social.Type.SITE)
      }
    }
    socialLaySite?.setOnLongClickListener {
      presenter.editSocial(Social.Type.SITE)
      true
    }
    buttonQr?.setOnClickListener { presenter.showQr() }
    // The scan result comes back through onActivityResult on this fragment.
    buttonScanQr?.setOnClickListener { QrScanActivity.start(this) }
  }

  /** A scanned code is a link, opened as the donate button opens one; a cancelled scan has none. */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // parseActivityResult gives null for request codes that IntentIntegrator did not start, so
    // other results are ignored.
    IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.let { openLink(it) }
  }

  override fun openLink(link: String?) {
    IntentHelper.openBrowser(context, link)
  }

  // The listener comes from the presenter and receives the link text typed into the dialog.
  override fun showCreateSocialDialog(
    type: Social.Type,
    listener: ((text: String) -> Unit)?
  ) {
    AddVideoPopupDialog.builder(fragmentManager)
      .setTitle(type.title)
      .setHint(R.string.link)
      .setDescription(R.string.add_link)
      .setPositiveClickListener(listener).show()
  }

  override fun showEmptyError() {
  }

  override fun setProfile(profile: Profile?) {
    // The elvis binds tighter than !=, so the profile's id is compared with the signed-in id, or
    // with an empty string when no one is signed in.
    if (profile?.userId != App.profile?.userId ?: "") {
      titleToolbarProfile?.text = profile?.name
      btnSettingsProfile?.visibility = View.GONE
      messagesBtn?.visibility = View.GONE
      buttonChat?.visibility = View.VISIBLE
    } else {
      followBtn?.visibility = View.GONE
      messagesBtn?.visibility = View.VISIBLE
      buttonScanQr?.visibility = View.VISIBLE
      buttonChat?.visibility = View.GONE
      (activity as? MainActivity)?.hideCount()
      // Example: 150 unread shows as "99+", and 7 shows as "7".
      messagesCount?.text = if (App.unreadMessagesCount > 99) {
        "99+"
      } else {
        App.unreadMessagesCount.toString()
      }
      btnSettingsProfile?.visibility = View.VISIBLE
    }
    socialContainer?.visibility =
      if (profile?.accType == TypeAccount.TYPE_LISTENER) View.GONE else View.VISIBLE
    // Picks one of four empty-feed texts from the account type and whether the profile is the
    // signed-in user's; the other-user texts include the profile name.
    if (profile?.accType == TypeAccount.TYPE_LISTENER) {
      if (profile?.userId == App.profile?.userId) {
        adapter?.textEmpty = getString(R.string.emptyFeedListener)
      } else {
        adapter?.textEmpty =
            getString(R.string.emptyListenerProfileEvents, profile?.name)
      }
    } else {
      if (profile?.userId == App.profile?.userId) {
        adapter?.textEmpty = getString(R.string.emptyFeedMusician)
      } else {
        adapter?.textEmpty =
            getString(R.string.emptyMusicianProfileEvents, profile?.name)
      }
    }
    containerEvents?.visibility = View.VISIBLE
    containerVideos?.visibility = View.VISIBLE
    // A missing count shows as 0, and a negative one is clamped, so -3 shows as "0".
    countEventProfile?.text =  if ((profile?.events ?: 0) < 0) "0" else (profile?.events ?: 0).toString()
    countVideoProfile?.text =  if ((profile?.video ?: 0) < 0) "0" else (profile?.video ?: 0).toString()
    countSongsProfile?.text =  if ((profile?.songs ?: 0) < 0) "0" else (profile?.songs ?: 0).toString()
    profileName?.text = profile?.name
    profileCity?.text = profile?.location
    // A null type is handled like a musician: the followers count is shown, and other users'
    // profiles get the follow button.
    if (profile?.type == "musician" || profile?.type == null) {
      containerFollowing?.visibility = View.GONE
      containerFollowers?.visibility = View.VISIBLE
      countFollowersProfile?.text =  if ((profile?.followers ?: 0) < 0) "0" else profile?.followers?.toString()
      if (profile?.userId != App.profile?.userId ?: "") {
        followBtn?.visibility = View.VISIBLE
        followBtn?.setChecked(profile?.follow ?: false)
      }
    } else {
      containerFollowers?.visibility = View.GONE
      containerFollowing?.visibility = View.VISIBLE
      countFollowingProfile?.text =  if ((profile?.following ?: 0) < 0) "0" else profile?.following?.toString()
      followBtn?.visibility = View.GONE
    }
    loadImage(iconProfile, profile?.image)
    loadImage(backImageProfile, profile?.cover, false)
  }

  // All five links follow one rule. A layout is visible when editing or when a link exists. It is
  // selected when editing and the link is missing, and that selected state is what makes a tap
  // open the editor instead of the link. Example: in edit mode with no Twitter link, the Twitter
  // layout is visible and selected.
  override fun setSocial(social: Social) {
    socialLayFb?.visibility = if (social.editMode || social.getFacebookLink() != null) {
      View.VISIBLE
    } else {
      View.GONE
    }

    socialLayFb?.isSelected = social.editMode && social.getFacebookLink() == null
    socialLinkFb?.visibility = if (social.getNeedText()) View.VISIBLE else View.GONE
    socialLinkFb?.text = social.getFacebookLink()

    socialLayYt?.visibility = if (social.editMode || social.getYoutubeLink() != null) {
      View.VISIBLE
    } else {
      View.GONE
    }
    socialLayYt?.isSelected = social.editMode && social.getYoutubeLink() == null
    socialLinkYt?.visibility = if (social.getNeedText()) View.VISIBLE else View.GONE
    socialLinkYt?.text = social.getYoutubeLink()

    // This is the same rule as for Facebook, written as its negation: hidden only when not editing
    // and no link exists.
    socialLayTw?.visibility = if (!social.editMode && social.getTwitterLink() == null) {
      View.GONE
    } else {
      View.VISIBLE
    }

    socialLayTw?.isSelected = social.editMode && social.getTwitterLink() == null
    socialLinkTw?.visibility = if (social.getNeedText()) View.VISIBLE else View.GONE
    socialLinkTw?.text = social.getTwitterLink()

    socialLayInst?.visibility =
        if (!social.editMode && social.getInstagramLink() == null) View.GONE else View.VISIBLE
    socialLayInst?.isSelected = social.editMode && social.getInstagramLink() == null
    socialLinkInst?.visibility = if (social.getNeedText()) View.VISIBLE else View.GONE
    socialLinkInst?.text = social.getInstagramLink()

    socialLaySite?.visibility = if (!social.editMode && social.getWebLink() == null) {
      View.GONE
    } else {
      View.VISIBLE
    }
    socialLaySite?.isSelected = social.editMode && social.getWebLink() == null
    socialLinkSite?.visibility = if (social.getNeedText()) View.VISIBLE else View.GONE
    socialLinkSite?.text = social.getWebLink()
  }

  // Hands the whole feed list to the adapter for display.
  override fun setEvents(list: List<BaseFeedItem>) {
    adapter?.setItems(list)
  }

  override fun updateAvatar(image: String) {
    loadImage(iconProfile, image)
  }

  override fun showProfile(profileId: String) {
    (activity as? MainActivity)?.showProfile(profileId)
  }

  override fun updateCover(image: String) {
    loadImage(backImageProfile, image)
  }

  override fun showEvent(eventId: String) {
    (activity as? MainActivity)?.showDetailEvent(eventId, false)
  }

  override fun showVideo(videoId: String) {
    (activity as? MainActivity)?.showDetailVideo(videoId, false)
  }

  override fun joinEvent(eventId: String, join: Boolean) {
    // -1 stands for both a missing adapter and an unknown id; in either case nothing changes.
    val possitionItem = adapter?.findItemPosById(eventId) ?: -1
    if (possitionItem != -1) {
      // Only an EventItem gets its joined flag set, but any item found is redrawn.
      when (adapter?.items?.get(possitionItem)) {
        is EventItem -> (adapter?.items?.get(possitionItem) as EventItem).joined = join
      }
      adapter?.notifyItemChanged(possitionItem)
    }
  }

  // A null or empty value keeps the current text, so a caller can update just one of the two
  // fields.
  override fun updateNameAndLocation(name: String?, location: String?) {
    if (!name.isNullOrEmpty()) {
      profileName?.text = name
    }
    if (!location.isNullOrEmpty()) {
      profileCity?.text = location
    }
  }

  override fun showMission(mission: Mission) {
    // The settings button appears only on the signed-in user's own mission.
    btnSettingMission?.visibility =
        if (presenter.profile?.userId == App.profile?.userId) View.VISIBLE else View.GONE
    // A missing title or description becomes INVISIBLE and keeps its space, while a missing image
    // hides its whole container.
    if (mission.title != null) {
      titleMission?.text = mission.title
    } else {
      titleMission?.visibility = View.INVISIBLE
    }
    if (mission.description != null) {
      descriptionMission?.text = mission.description
    } else {
      descriptionMission?.visibility = View.INVISIBLE
    }
    if (mission.image != null) {
      loadImage(imgMission, mission.image)
    } else {
      imgMissionLay?.visibility = View.GONE
    }
    contMission?.visibility = View.VISIBLE
  }

  override fun hideMission() {
    contMission?.visibility = View.GONE
  }

  override fun showProgress(show: Boolean) {
    progressBar?.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun showDonateButton(isShow: Boolean) {
    // INVISIBLE rather than GONE keeps the button's space in the layout.
    btnDonate?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
  }

  override fun showAlertDeleteMission() {
    // Confirming with the positive button runs completeDeleteMission; the negative button gets no
    // action here.
    showDialog(
      getString(R.string.delete_mission), getString(R.string.delete_mission_description),
      getString(R.string.yes), getString(R.string.no),
      { presenter.completeDeleteMission() })
  }

  override fun showEditAndDeleteBSB(list: List<BSItem>) {
    // Only the edit and delete ids trigger an action. Any other id is ignored.
    showBottomDialog(list, { id ->
      when (id) {
        ProfilePresenter.ID_EDIT_MISSION -> presenter.editMission()
        ProfilePresenter.ID_DELETE_MISSION -> presenter.deleteMission()
        else -> {
        }
      }
    })
  }

  override fun showQrButton(show: Boolean) {
    buttonQr?.visibility = if (show) View.VISIBLE else View.GONE
  }

  override fun followUser(follow: Boolean) {
    followBtn?.setChecked(follow)
  }

  override fun showEditMission(mission: Mission?) {
    (activity as? MainActivity)?.showEditMission(mission)
  }

  override fun shareEvent(event: FeedEventItem) {
    share(event)
  }

  // Unlike the other navigation calls, this cast uses as, so the host must be MainActivity.
  override fun showComments(recordId: String) {
    (activity as MainActivity).showComments(recordId)
  }

  // Removes the first FeedEventItem with this recordId from the adapter's list, cast to ArrayList,
  // and then notifies that position; an unknown id changes nothing.
  fun unRepost(recordId: String) {
    val i =
      adapter?.items?.indexOfFirst { (it as? FeedEventItem)?.recordId == recordId } ?: -1
    if (i != -1) {
      (adapter?.items as? ArrayList<BaseItem>)?.removeAt(i)
      adapter?.notifyItemRemoved(i)
    }
  }

  override fun showQr(link: String) {
    // With no attached activity, nothing is started.
    activity?.let { startActivity(QrActivity.getIntent(it, link)) }
  }

  // Returns the same constant that instance() uses as its argument key.
  override fun tag() = TAG
}
