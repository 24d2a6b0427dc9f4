/*
 * Shows one video's detail screen: an embedded YouTube player, the author, the description, like,
 * repost and comment counters, and a comment list. The fragment is a passive view. Its presenter
 * is built from either a video id or a parcelable Video taken from the arguments. The presenter
 * pushes data in through setFields, setComments and the other view callbacks, and taps are
 * forwarded back to it. Content stays invisible from onViewCreated until setFields fills it. The
 * player is initialized only when setFields receives a video id, and the playback position is kept
 * in the presenter across full-screen switches.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.utils.Log
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.comments.CommentsAdapter
import com.dravofen.streetvoice.screens.events.interfaces.DetailVideoView
import com.dravofen.streetvoice.screens.events.presenter.DetailVideoPresenter

import de.hdodenhof.circleimageview.CircleImageView

class DetailVideoFragment : BaseFragment(), DetailVideoView {

    /**
     * Written by the player's full-screen listener; true while the player reports being full
     * screen.
     */
    var isFullScreenPlayerState = false
    /**
     * Set in the successful initialization callback; stays null before that or when initialization
     * fails.
     */
    var youTubePlayer: YouTubePlayer? = null

    var youTubeFragment: YouTubePlayerSupportFragment? = null

    companion object {
        const val TAG = "DetailVideoFragment"
        /**
         * This one key holds either a String id or a Video parcelable, depending on which instance
         * factory built the fragment.
         */
        private var KEY_MODEL = "detail_model"
        private var KEY_PREVIEW = "preview"

        fun instance(videoId: String?, isPreview: Boolean): DetailVideoFragment {
            val fragment = DetailVideoFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MODEL, videoId)
            bundle.putBoolean(KEY_PREVIEW, isPreview)
            fragment.arguments = bundle
            return fragment
        }

        fun instance(video: Video?, isPreview: Boolean): DetailVideoFragment {
            val fragment = DetailVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_MODEL, video)
            bundle.putBoolean(KEY_PREVIEW, isPreview)
            fragment.arguments = bundle
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: DetailVideoPresenter

    @ProvidePresenter
    internal fun providePresenter(): DetailVideoPresenter {
        // Bundle.getString returns null when the key holds a Parcelable, so a non-null value means
        // the id factory was used.
        val videoId = arguments?.getString(KEY_MODEL)
        // Falls back to false when the fragment has no arguments.
        val isPreview = arguments?.getBoolean(KEY_PREVIEW) ?: false
        return if (videoId != null) {
            DetailVideoPresenter(videoId, isPreview)
        } else {
            val video = arguments?.getParcelable<Video>(KEY_MODEL)!!
            DetailVideoPresenter(video, isPreview)
        }
    }

    override fun join(join: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE rather than GONE keeps the layout measured while the unfilled fields stay
        // hidden until setFields reveals them.
        requireView().findViewById<NestedScrollView>(R.id.rootContainerEventDetail)?.visibility = View.INVISIBLE
        initClickListener()
        // The player runs as a child fragment inside playerView, but it is only initialized later
        // in setFields, once a video id is known.
        youTubeFragment = YouTubePlayerSupportFragment.newInstance()
        youTubeFragment?.also {
            childFragmentManager.beginTransaction()
                    .replace(R.id.playerView, it)
                    .commit()
        }
    }

    private fun initClickListener() {
        requireView().findViewById<TextView>(R.id.btnSeeAllComments).setOnClickListener {
            presenter.showCommentsScreen()
        }

        requireView().findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener { onBack() }
        requireView().findViewById<ImageView>(R.id.btnSetting)?.setOnClickListener { presenter.onClickSettingsDetail() }
        requireView().findViewById<ImageButton>(R.id.iconComment)?.setOnClickListener { presenter.showCommentsScreen() }

        // The counter is updated from the shown text before the presenter is told. ToggleButton
        // has already flipped its checked state when the listener runs, so "12" becomes "13" when
        // the button is now checked and "11" when it is now unchecked.
        requireView().findViewById<ToggleButton>(R.id.iconLike)?.setOnClickListener {
            val counter = requireView().findViewById<TextView>(R.id.titleLike)
            val currentCount = counter.text.toString().toInt()
            val isChecked = (it as ToggleButton).isChecked
            val newCount = if (isChecked) currentCount + 1 else currentCount - 1
            requireView().findViewById<TextView>(R.id.titleLike)?.text = "$newCount"
            presenter.like(isChecked)
        }

        // Repost counter, updated the same way as the like counter.
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.setOnClickListener {
            val counter = requireView().findViewById<TextView>(R.id.titleRepost)
            val currentCount = counter.text.toString().toInt()
            val isChecked = (it as ToggleButton).isChecked
            val newCount = if (isChecked) currentCount + 1 else currentCount - 1
            requireView().findViewById<TextView>(R.id.titleRepost)?.text = "$newCount"
            presenter.repost(isChecked)
        }
    }

    override fun setFields(video: Video?) {
        // The listener captures this video, so each setFields call rebinds the avatar to the
        // current author's id.
        requireView().findViewById<CircleImageView>(R.id.itemEventAvatar)?.setOnClickListener {
            presenter.showProfile(video?.user?.userId)
        }

        // A video without a record leaves both toggles unchecked and all three counters at 0.
        requireView().findViewById<ToggleButton>(R.id.iconLike)?.isChecked = video?.record?.liked ?: false
        // A record the viewer has reposted carries the repost's id.
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.isChecked = video?.record?.repostId != null
        requireView().findViewById<TextView>(R.id.titleLike).text = "${video?.record?.likes ?: 0}"
        requireView().findViewById<TextView>(R.id.titleRepost).text = "${video?.record?.reposts ?: 0}"
        requireView().findViewById<TextView>(R.id.titleComment).text = "${video?.record?.comments ?: 0}"

        // With no title, the toolbar title is hidden; later assignments change only its text, not
        // this visibility.
        requireView().findViewById<TextView>(R.id.titleToolbarDetailEvent).apply {
            if (video?.title != null) {
                text = video.title
            } else {
                visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.itemEventName)?.text = video?.user?.name
        requireView().findViewById<TextView>(R.id.titleToolbarDetailEvent).text = video?.title
        requireView().findViewById<TextView>(R.id.itemEventName)?.text = video?.user?.name
        loadImage(requireView().findViewById(R.id.itemEventAvatar), video?.user?.image)
        requireView().findViewById<TextView>(R.id.itemEventDescriptions)?.text = video?.description
        requireView().findViewById<TextView>(R.id.itemEventContent)?.text = video?.title
        // Reveals the content that was hidden in onViewCreated.
        requireView().findViewById<NestedScrollView>(R.id.rootContainerEventDetail)?.visibility = View.VISIBLE
        val videoId = video?.videoId
        // Without a video id the player is never initialized and stays empty.
        videoId?.let {
            youTubeFragment?.initialize(Constants.YOUTUBE_KEY, object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youtubePlayer: YouTubePlayer, wasRestored: Boolean) {
                    youTubePlayer = youtubePlayer
                    youtubePlayer.loadVideo(Utils.configureVideoText(videoId))
                    youtubePlayer.play()
                    // Resumes at the position the presenter kept from the last full-screen switch.
                    youtubePlayer.seekToMillis(presenter.currentPos)
                    youtubePlayer.setOnFullscreenListener(object : YouTubePlayer.OnFullscreenListener {
                        override fun onFullscreen(isFull: Boolean) {
                            // The position is saved on every switch into or out of full screen, so
                            // a re-initialized player can resume there.
                            presenter.currentPos = youtubePlayer.currentTimeMillis
                            isFullScreenPlayerState = isFull
                            // Leaving full screen requests portrait orientation for the activity.
                            if (!isFull) {
                                try {
                                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                } catch (e: Exception) {
                                    // failures to restore the orientation are ignored
                                }
                            }
                        }
                    })
                }

                override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
                    // A failure is only logged, and the player area stays blank.
                    Log.e("Failure", result.name)
                }
            })
        }
        // Returns the scroll view to its top, so refilled content starts at the header.
        requireView().findViewById<NestedScrollView>(R.id.rootContainerEventDetail)?.scrollTo(0, 0)
    }

    override fun setComments(listComments: List<Comment>) {

        // Each call builds a new adapter over a mutable copy of the list, replacing any earlier
        // one.
        val adapter = CommentsAdapter(context, true).apply {
            listComment = listComments.toMutableList()
        }
        requireView().findViewById<RecyclerView>(R.id.rvComments).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvComments).adapter = adapter

        // A non-empty list shows the list and the see-all button. An empty one shows the
        // placeholder text and hides both of them.
        if (listComments.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = View.GONE
        }
    }

    /**
     * Applies the same empty state as setComments with an empty list.
     */
    override fun showEmptyError() {
        requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = View.GONE
    }

    /**
     * Sets only the toggle; the counter text is left as the click handler last wrote it.
     */
    override fun like(like: Boolean) {
        requireView().findViewById<ToggleButton>(R.id.iconLike)?.isChecked = like
    }

    override fun repost(repost: Boolean) {
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.isChecked = repost
    }

    override fun showCommentsScreens(recordId: String?) {
        (activity as MainActivity).showComments(recordId)
    }

    /**
     * In preview the see-all button is removed from layout, while the action row and the list
     * become INVISIBLE and still take their space.
     */
    override fun showReview(isPreview: Boolean) {
        requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = if (isPreview) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.containerBtnEventAndComments).visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The safe cast makes this a no-op when the host isn't MainActivity, unlike showProfile and
     * showCommentsScreens, which cast directly.
     */
    override fun showEditMode(video: Video?) {
        (activity as? MainActivity)?.showEditVideo(video)
    }

    override fun showProfile(profileId: String?) {
        (activity as MainActivity).showProfile(profileId)
    }

    override fun tag(): String = TAG
}
