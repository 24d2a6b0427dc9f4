/*
 * Shows one event's details: a map that cannot be panned or zoomed by touch, with a marker, plus
 * the author, date, place, image, counters for likes, reposts, comments and joins, and a short
 * comment list. The fragment only draws and passes taps on to the presenter. That presenter is
 * built in providePresenter from the arguments that instance writes, and it calls back through the
 * DetailEventView methods such as setFields, setComments, setMarker and showReview. The scroll
 * container stays invisible from onViewCreated until setFields fills it. Coordinates given to
 * setMarker are kept in lat and lon, so the marker appears whether the presenter answers before or
 * after the map is ready.
 */
package com.dravofen.streetvoice.screens.events.ui.fragments

import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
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
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.comments.CommentsAdapter
import com.dravofen.streetvoice.screens.common.views.JoinButton
import com.dravofen.streetvoice.screens.events.interfaces.DetailEventView
import com.dravofen.streetvoice.screens.events.presenter.DetailEventPresenter

import de.hdodenhof.circleimageview.CircleImageView

class DetailEventFragment : BaseFragment(), DetailEventView, OnMapReadyCallback {

    override fun tag(): String = TAG
    /**
     * A zero in either coordinate counts as "no position yet": onMapReady places a marker only
     * when both lat and lon are non-zero.
     */
    private var lat: Double = 0.toDouble()
    private var lon: Double = 0.toDouble()
    private var mapView: MapView? = null
    /**
     * Stays null until onMapReady runs; setMarker checks it to decide whether to draw now or leave
     * the position for onMapReady.
     */
    private var map: GoogleMap? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_event, container, false)
    }


    override fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        // With every gesture off, touches cannot move or zoom the map, while the map toolbar stays
        // enabled.
        map?.uiSettings?.setAllGesturesEnabled(false)
        map?.uiSettings?.isMapToolbarEnabled = true
        // Replays a position that setMarker stored before the map existed; setMarker takes
        // longitude first, so lon is passed before lat.
        if (lat != 0.toDouble() && lon != 0.toDouble()) {
            setMarker(lon, lat)
        }
    }

    /**
     * MapView does not follow the fragment lifecycle by itself, so resume, pause, saved state, low
     * memory and the end of the view are forwarded to it.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // The MapView is destroyed and nulled before super, so the null-safe forwarding in the
        // other lifecycle methods does nothing until onViewCreated finds a new one.
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The donate button starts hidden; showButtonDonate is what shows it later.
        requireView().findViewById<FloatingActionButton>(R.id.fabDonate)?.hide()

        // INVISIBLE keeps the layout's space while the content waits for setFields, which makes it
        // visible again at its end.
        requireView().findViewById<NestedScrollView>(R.id.rootContainerEventDetail)?.visibility = View.INVISIBLE


        initClickListener()

        // The safe cast gives null if the view is missing or of another type, and every later
        // mapView call is null-safe.
        mapView = view.findViewById<View>(R.id.mapDetailEvent) as? MapView

        // onCreate must run before getMapAsync, and it receives the state that onSaveInstanceState
        // stored in the same Bundle.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)


    }

    private fun initClickListener() {

        // The full-screen viewer opens only when the event has an image and the host activity is
        // MainActivity.
        requireView().findViewById<ImageView>(R.id.itemEventImage)?.setOnClickListener { v -> if (presenter.detailEvent?.image != null) (activity as? MainActivity)?.showFullScreenImage(presenter.detailEvent?.image) }

        requireView().findViewById<FloatingActionButton>(R.id.fabDonate)?.setOnClickListener { _ ->
           presenter.donate()
        }
        requireView().findViewById<ImageView>(R.id.btnSettingDetailEvent)?.setOnClickListener { view: View? ->
            presenter.onClickSettingsDetail()
        }
        requireView().findViewById<TextView>(R.id.btnSeeAllComments)?.setOnClickListener { v ->

                presenter.showCommentsScreen()
        }
        requireView().findViewById<LinearLayout>(R.id.btnBackDetailEvent)?.setOnClickListener { v ->
            fragmentManager?.popBackStack()
        }
        requireView().findViewById<ImageButton>(R.id.iconComment)?.setOnClickListener { v ->
                presenter.showCommentsScreen()
        }
        requireView().findViewById<ToggleButton>(R.id.iconLike)?.setOnClickListener { v ->
            val value = requireView().findViewById<TextView>(R.id.titleLike).text.toString().toInt()
            val checked = (v as ToggleButton).isChecked
            // the shown counter never goes below zero
            requireView().findViewById<TextView>(R.id.titleLike)?.text = if (value + (if (checked) 1 else -1) < 0) "0" else "${value + if (checked) 1 else -1}"
            presenter.like(checked)
        }
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.setOnClickListener { v ->
            val value = requireView().findViewById<TextView>(R.id.titleRepost).text.toString().toInt()
            val checked = (v as ToggleButton).isChecked
            requireView().findViewById<TextView>(R.id.titleRepost)?.text =  if (value + (if (checked) 1 else -1) < 0) "0" else "${value + if (checked) 1 else -1}"
            presenter.repost(checked)
        }
        requireView().findViewById<ImageButton>(R.id.iconShape)?.setOnClickListener { v ->
            share(presenter.detailEvent)
        }
    }




    override fun setMarker(longitude: Double?, latitude: Double?) {
        // Null coordinates become 0.0, which onMapReady treats as no position; the values wait
        // here if the map is not ready yet.
        lat = latitude ?: 0.toDouble()
        lon = longitude ?: 0.toDouble()
        if (map != null) setMarkerToMap(lat, lon)
    }

    override fun hideButtons() {
        // Only the join and repost controls are removed; likes and comments stay visible.
        requireView().findViewById<JoinButton>(R.id.btnItemEvent)?.visibility = View.GONE
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.titleRepost)?.visibility = View.GONE
    }

    override fun setFields(event: Event?) {
        // The listener is set again on each setFields call, so it reads the joined count of the
        // event it was given. The shown count is joined plus one when checked and joined itself
        // when unchecked; for example, with joined 4, checking shows 5 and unchecking shows 4.
        requireView().findViewById<JoinButton>(R.id.btnItemEvent)?.setOnClickListener { v ->
            var countJoin: Int = event?.joined ?: 0
            val checked  = (v as JoinButton).isChecked
            countJoin += (if (checked) 1 else 0)
            requireView().findViewById<TextView>(R.id.comingTextView)?.text = resources.getQuantityString(R.plurals.coming, countJoin, countJoin)
            presenter.join(checked)
        }
        requireView().findViewById<CircleImageView>(R.id.itemEventAvatar)?.setOnClickListener {
            presenter.showProfile(event?.user?.userId)
        }

        requireView().findViewById<ToggleButton>(R.id.iconLike)?.isChecked = event?.record?.liked ?: false
        // A record the viewer has reposted carries the repost's id.
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.isChecked = event?.record?.repostId != null
        // The counters are written as plain integers, because the like and repost listeners parse
        // them back with toInt.
        requireView().findViewById<TextView>(R.id.titleLike).text = "${event?.record?.likes ?: 0}"
        requireView().findViewById<TextView>(R.id.titleRepost).text = "${event?.record?.reposts ?: 0}"
        requireView().findViewById<TextView>(R.id.titleComment).text = "${event?.record?.comments ?: 0}"


        // Without a title, the toolbar title view is hidden instead of showing empty text.
        if (event?.title != null) {
            requireView().findViewById<TextView>(R.id.titleToolbarDetailEvent).text = event.title
        } else {
            requireView().findViewById<TextView>(R.id.titleToolbarDetailEvent).visibility = View.INVISIBLE
        }
        requireView().findViewById<TextView>(R.id.itemEventName)?.text = event?.user?.name

        val geocoder = Geocoder(context)
        requireView().findViewById<TextView>(R.id.titleToolbarDetailEvent).text = event?.title
        requireView().findViewById<TextView>(R.id.itemEventName)?.text = event?.user?.name

        requireView().findViewById<JoinButton>(R.id.btnItemEvent)?.isChecked = event?.currentJoined ?: false
        // A missing dateBegin passes 0 to Utils.toMillis.
        requireView().findViewById<TextView>(R.id.itemEventDate)?.text = DateFormat.format(DateUtils.PATTERN_EVENT_DATE, Utils.toMillis(event?.dateBegin?.toLong() ?: 0)).toString()

        val countJoin = event?.joined ?: 0

        // The plural resource uses countJoin both to choose its wording and as the number written
        // into the text.
        requireView().findViewById<TextView>(R.id.comingTextView)?.text = resources.getQuantityString(R.plurals.coming, countJoin, countJoin)
        // presenter.getAddress takes longitude before latitude, and missing coordinates become
        // 0.0; the Geocoder built above is passed in.
        requireView().findViewById<TextView>(R.id.itemEventLocation)?.text = presenter.getAddress(geocoder, event?.longitude ?: 0.toDouble(), event?.latitude ?: 0.toDouble())
        requireView().findViewById<TextView>(R.id.itemEventDate)?.text = presenter.eventDate(event?.dateBegin)


        requireView().findViewById<CircleImageView>(R.id.itemEventAvatar).loadImage(event?.user?.image)

        // The image card is shown only when the event has an image, so an empty card never takes
        // space.
        if (event?.image != null) {
            requireView().findViewById<CardView>(R.id.imageEventContainer).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemEventImage).loadImage(event.image)
        } else requireView().findViewById<CardView>(R.id.imageEventContainer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.itemEventDescriptions)?.text = event?.description
        requireView().findViewById<TextView>(R.id.itemEventContent)?.text = event?.title

        // Reveals the content hidden in onViewCreated, after every field above has been written.
        requireView().findViewById<NestedScrollView>(R.id.rootContainerEventDetail)?.visibility = View.VISIBLE

    }

    /**
     * A new adapter is built on every call. The comment counter shows the record's count, which the
     * presenter sets to the full list size before cutting it to three.
     */
    override fun setComments(listComments: List<Comment>) {
        val adapter = CommentsAdapter(context,true)
        adapter.listComment = listComments.toMutableList()
        requireView().findViewById<RecyclerView>(R.id.rvComments).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvComments).adapter = adapter
        // An empty list swaps the recycler and the "see all" link for the empty-comments text.
        if (listComments.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvComments).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.emptyComment).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = View.GONE
        }
        // The record's comment count comes first; the list size is used only when the event or its
        // record is null.
        requireView().findViewById<TextView>(R.id.titleComment)?.text = "${presenter.detailEvent?.record?.comments ?: listComments.size}"
    }

    override fun showEmptyError() {
        // The empty state is chosen only when the presenter's cached list exists and is empty; a
        // null cache or a non-empty one keeps the list and the "see all" link visible.
        if (presenter.listCommentsCache != null && presenter.listCommentsCache!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvComments)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.emptyComment)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments)?.visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvComments)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyComment)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnSeeAllComments)?.visibility = View.VISIBLE
        }
        // An empty cache forces "0"; otherwise the record's count is shown, with the cache size as
        // the fallback.
        requireView().findViewById<TextView>(R.id.titleComment)?.text = if (presenter.listCommentsCache != null && presenter.listCommentsCache!!.isEmpty()) "0" else "${presenter.detailEvent?.record?.comments ?: presenter.listCommentsCache?.size}"
    }


    override fun like(like: Boolean) {
        // Only the toggle state is set; the counter text beside it is left as it is.
        requireView().findViewById<ToggleButton>(R.id.iconLike)?.isChecked = like
    }

    override fun repost(repost: Boolean) {
        requireView().findViewById<ToggleButton>(R.id.iconRepost)?.isChecked = repost
    }

    override fun join(join: Boolean) {
        requireView().findViewById<JoinButton>(R.id.btnItemEvent)?.isChecked = join
    }

    override fun showCommentsScreens(recordId: String?) {
        (activity as MainActivity).showComments(recordId)
    }

    override fun showButtonDonate(show: Boolean) {
        if (show) {
            requireView().findViewById<FloatingActionButton>(R.id.fabDonate)?.show()
        } else requireView().findViewById<FloatingActionButton>(R.id.fabDonate)?.hide()
    }

    override fun openDonate(link: String) {
        // The link is opened by whichever app handles ACTION_VIEW for its Uri.
        val openBrowser = Intent(Intent.ACTION_VIEW)
        openBrowser.data = Uri.parse(link)
        startActivity(openBrowser)
    }

    /**
     * In preview mode, INVISIBLE keeps the space of the settings button, the action container and
     * the comment list, while GONE removes the "see all" link and the join button entirely.
     */
    override fun showReview(isPreview: Boolean) {
        requireView().findViewById<ImageView>(R.id.btnSettingDetailEvent).visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.btnSeeAllComments).visibility = if (isPreview) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.containerBtnEventAndComments).visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvComments)?.visibility = if (isPreview) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<JoinButton>(R.id.btnItemEvent)?.visibility = if (isPreview) View.GONE else View.VISIBLE
    }

    override fun showEditMode(detailEvent: Event?) {
        (activity as? MainActivity)?.showEditEvent(detailEvent)
    }

    override fun showProfile(profileId: String?) {
        (activity as MainActivity).showProfile(profileId)
    }

    private fun setMarkerToMap(lat: Double?, lon: Double?) {
        // Null coordinates become 0.0. Each call adds a new marker and animates the camera to it
        // at zoom 13.
        val position = LatLng(lat ?: 0.toDouble(), lon ?: 0.toDouble())
        map?.addMarker(MarkerOptions().position(position).title("").snippet(""))
        val cameraPosition = CameraPosition.Builder()
                .target(position)
                .zoom(13F)
                .build()
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }


    companion object {
        /**
         * KEY_MODEL stores either a String id or a Parcelable Event under the same key, and
         * providePresenter tells the two apart.
         */
        private var KEY_MODEL = "detail_model"
        private var KEY_PREVIEW = "preview"
        const val TAG = "DETAIL_EVENT_FRAGMENT"


        /**
         * Stores a full Event, so the presenter starts with the event's data.
         */
        fun instance(detailEvent: Event?, isPreview: Boolean): DetailEventFragment {
            val fragment = DetailEventFragment()
            val args = Bundle()
            args.putParcelable(KEY_MODEL, detailEvent)
            args.putBoolean(KEY_PREVIEW, isPreview)

            fragment.arguments = args
            return fragment
        }

        /**
         * Stores only an id. A null id makes getString return null, so providePresenter falls
         * through to getParcelable and gets a null Event.
         */
        fun instance(eventId: String?, isPreview: Boolean): DetailEventFragment {
            val fragment = DetailEventFragment()
            val args = Bundle()
            args.putString(KEY_MODEL, eventId)
            args.putBoolean(KEY_PREVIEW, isPreview)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Moxy assigns this field through the generated binder before the fragment uses it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: DetailEventPresenter

    /**
     * The arguments!! calls require the fragment to have been made through one of the instance
     * factories.
     */
    @ProvidePresenter
    internal fun providePresenter(): DetailEventPresenter {
        // KEY_MODEL holds either an event id or a parcelled Event
        return if (arguments!!.getString(KEY_MODEL) != null) DetailEventPresenter(arguments!!.getString(KEY_MODEL), arguments!!.getBoolean(KEY_PREVIEW)) else DetailEventPresenter(arguments!!.getParcelable<Event>(KEY_MODEL), arguments!!.getBoolean(KEY_PREVIEW))

    }
}
