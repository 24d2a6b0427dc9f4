/*
 * Converts API models (events, feed records, videos, profiles, addresses, activities) into the
 * item types the screens display. Most list mappers wrap their work in Observable.fromCallable, so
 * mapping and any blocking work (geocoder lookups, marker bitmaps) runs only when subscribed, and
 * one list is emitted in input order. Each nullable source field falls back to an empty string,
 * zero, false or 0.0, so the built items get no nulls from missing fields. Event-like mappers
 * share addressLine for the place text. Activity titles are built as styled text through the
 * SpannableStringBuilder.concat extension at the end of the file.
 */
package com.dravofen.streetvoice.screens.base

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.support.v4.content.ContextCompat
import com.google.maps.android.ui.IconGenerator
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.models.Activ
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.FeedRecord
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.resources.ResourcesHelper
import com.dravofen.streetvoice.screens.activ.model.ActivItem
import com.dravofen.streetvoice.screens.base.ui.item.MapMarker
import com.dravofen.streetvoice.screens.events.models.EventItem
import com.dravofen.streetvoice.screens.profile.models.BaseFeedItem
import com.dravofen.streetvoice.screens.profile.models.FeedEventItem
import com.dravofen.streetvoice.screens.profile.models.FeedVideoItem
import com.dravofen.streetvoice.screens.search.models.ProfileItem
import io.reactivex.Observable
import java.util.Date

object Mapper {

    /**
     * Maps lazily: nothing, including the one geocoder lookup per event, runs until subscription,
     * and then it runs on the subscribing scheduler. An exception thrown while mapping ends the
     * stream with onError instead of emitting a partial list.
     */
    fun mapEvents(events: List<Event>, geocoder: Geocoder?, resources: ResourcesHelper): Observable<List<EventItem>>? =
        Observable.fromCallable{
            events.map {
                mapEvent(it, geocoder, resources)
            }
        }

    /**
     * The first address line at these coordinates. Any exception from the lookup, such as a failed
     * network request, an empty result or a missing line gives an empty string. Missing
     * coordinates are looked up as 0.0, 0.0.
     */
    fun addressLine(geocoder: Geocoder?, latitude: Double?, longitude: Double?): String = try {
        // maxResults is 1 because only the first address is ever read.
        geocoder?.getFromLocation(latitude ?: 0.0, longitude ?: 0.0, 1)?.firstOrNull()?.getAddressLine(0) ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * Builds an EventItem field by field. The repost flag is true whenever repostId is non-null,
     * whatever its value. dateBegin is used twice: formatted with PATTERN_EVENT_DATE for display,
     * and as raw milliseconds in the last argument. A missing dateBegin is passed to toMillis as
     * 0.
     */
    fun mapEvent(event: Event, geocoder: Geocoder?, resources: ResourcesHelper): EventItem {
        // One bad lookup never fails the whole mapEvents list.
        val address = addressLine(geocoder, event.latitude, event.longitude)
        return EventItem(
            event.eventId ?: "",
            event.user?.userId ?: "",
            event.record?.recordId ?: "",
            event.user?.name ?: "",
            event.title ?: "",
            DateUtils.parseDate(Date(Utils.toMillis(event.dateBegin?.toLong() ?: 0L)), DateUtils.PATTERN_EVENT_DATE),
            address,
            resources.getPluralString(R.plurals.coming, event.joined ?: 0),
            event.user?.image ?: "",
            Utils.configureImageUrl(event.image),
            event.currentJoined ?: false,
            event.record?.liked ?: false,
            event.record?.likes ?: 0,
            event.record?.repostId != null,
            event.record?.reposts ?: 0,
            event.record?.comments ?: 0,
            event.latitude ?: 0.0,
            event.longitude ?: 0.0,
            Utils.toMillis(event.dateBegin?.toLong() ?: 0L)
        )
    }

    /**
     * The output has the same length and order as the input, and each element is a FeedVideoItem
     * or a FeedEventItem. The type check is an exact, case-sensitive string match, so any other
     * spelling goes down the event path.
     */
    fun mapFeed(records: List<FeedRecord>, geocoder: Geocoder?, resources: ResourcesHelper): Observable<List<BaseFeedItem>>? =
        Observable.fromCallable{
            // Records of type "youtubeVideo" become videos, anything else is treated as an event
            records.map {
                if(it.objectType == "youtubeVideo" )
                    mapFeedVideo(it, resources)
                else
                    mapFeedEvent(it, geocoder, resources)
            }
        }

    /**
     * Same lazy pattern as mapEvents, but with no geocoder, so no address lookup is done per item.
     */
    fun mapVideos(videos: List<Video>, resources: ResourcesHelper): Observable<List<FeedVideoItem>>? =
        Observable.fromCallable{
            videos.map {
                mapVideo(it, resources)
            }
        }

    /**
     * The relative time is computed only when record.created exists; otherwise it stays empty. The
     * image first passes through configureVideoText, then configureImageUrl. This fills the author
     * image and name slots and leaves the last two slots empty. mapFeedVideo does the reverse,
     * filling the last two from repostUser.
     */
    fun mapVideo(obj: Video, resources: ResourcesHelper): FeedVideoItem {
        return FeedVideoItem(
            obj.youtubeVideoId ?: "",
            obj.record?.recordId ?: "",
            Utils.configureVideoText(obj.videoId ?: ""),
            obj.title ?: "",
            obj.description ?: "",
            if(obj.record?.created != null) resources.getDateDifferenceShortString(Date(), Date(Utils.toMillis(obj.record?.created?.toLong() ?: 0L))) else "",
            Utils.configureImageUrl(Utils.configureVideoText(obj.image)),
            obj.record?.liked ?: false,
            obj.record?.likes ?: 0,
            obj.record?.repostId != null,
            obj.record?.reposts ?: 0,
            obj.record?.comments ?: 0,
            obj.user?.image ?: "",
            obj.user?.name ?: "",
            "",
            ""
        )
    }

    fun mapFeedEvent(record: FeedRecord, geocoder: Geocoder?, resources: ResourcesHelper): FeedEventItem {
        // The record supplies the social data (id, created, likes, reposts, comments, repost
        // user). The Event built from record.obj supplies the content (title, date, place, image,
        // coordinates). Two string slots are always "".
        val obj = Event(record.obj)
        // One bad coordinate never fails the whole mapFeed list.
        val address = addressLine(geocoder, obj.latitude, obj.longitude)
        return FeedEventItem(
            obj.eventId ?: "",
            record.recordId ?: "",
            record.repostUser?.userId ?: "",
            record.repostUser?.name ?: "",
            if(record.created != null) resources.getDateDifferenceShortString(Date(), Date(Utils.toMillis(record.created ?: 0L))) else "",
            obj.title ?: "",
            "",
            DateUtils.parseDate(Date(Utils.toMillis(obj.dateBegin?.toLong() ?: 0L)), DateUtils.PATTERN_EVENT_DATE),
            address,
            resources.getPluralString(R.plurals.coming, obj.joined ?: 0),
            "",
            Utils.configureImageUrl(obj.image),
            obj.currentJoined ?: false,
            record.liked ?: false,
            record.likes ?: 0,
            record.repostId != null,
            record.reposts ?: 0,
            record.comments ?: 0,
            obj.latitude ?: 0.0,
            obj.longitude ?: 0.0
        )
    }

    fun mapFeedVideo(record: FeedRecord, resources: ResourcesHelper): FeedVideoItem {
        // As in mapFeedEvent, content comes from the Video built from record.obj, while counters
        // and the repost flag come from the record itself.
        val obj = Video(record.obj)
        return FeedVideoItem(
            obj.youtubeVideoId ?: "",
            record.recordId ?: "",
            Utils.configureVideoText(obj.videoId ?: ""),
            obj.title ?: "",
            obj.description ?: "",
            if(record.created != null) resources.getDateDifferenceShortString(Date(), Date(Utils.toMillis(record.created ?: 0L))) else "",
            Utils.configureImageUrl(Utils.configureVideoText(obj.image)),
            record.liked ?: false,
            record.likes ?: 0,
            record.repostId != null,
            record.reposts ?: 0,
            record.comments ?: 0,
            "",
            "",
            record.repostUser?.name ?: "",
            record.repostUser?.userId ?: ""
        )
    }


    /**
     * Each marker icon is built inside the callable, so fetching the event image and drawing the
     * marker happen at subscription, not on the calling thread. Icon size is MARKER_SIZE converted
     * from dp to px. withDot is passed through to createMarker. Events without coordinates land at
     * 0.0, 0.0.
     */
    fun mapEventsMarkers(events: List<Event>, context: Context, withDot: Boolean = true): Observable<List<MapMarker>>? =
        Observable.fromCallable{
            events.map {
                MapMarker(
                    it.eventId ?: "",
                    it.title ?: "",
                    BitmapUtils.createMarker(
                        context,
                        BitmapUtils.getBitmapFromURL(
                            context,
                            Utils.configureImageUrl(it.image)
                        ),
                        Utils.convertDpToPx(Constants.MARKER_SIZE, context),
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        withDot
                    ),
                    it.latitude ?: 0.0,
                    it.longitude ?: 0.0
                )
            }
        }

    /**
     * The single-event form of mapEventsMarkers. It runs synchronously, so the image fetch and
     * drawing happen on whichever thread calls it.
     */
    fun mapEventsMarker(event: Event, context: Context, withDot: Boolean = true): MapMarker? {
        return MapMarker(
            event.eventId ?: "",
            event.title ?: "",
            BitmapUtils.createMarker(
                context,
                BitmapUtils.getBitmapFromURL(
                    context,
                    Utils.configureImageUrl(event.image)
                ),
                Utils.convertDpToPx(Constants.MARKER_SIZE, context),
                ContextCompat.getColor(context, R.color.colorPrimary),
                withDot
            ),
            event.latitude ?: 0.0,
            event.longitude ?: 0.0
        )
    }

    fun mapLocations(addresses: List<Address>, context: Context): Observable<List<MapMarker>>? =
        Observable.fromCallable{
            // One IconGenerator is shared by every address. makeIcon() is called without text, so
            // all location markers get the same default-styled icon.
            val mapIconGenerator = IconGenerator(context).apply {
                setStyle(IconGenerator.STYLE_DEFAULT)
            }

            addresses.map {
                // Addresses carry no event id, so the id is "". The title is the address
                // featureName.
                MapMarker("", it.featureName, mapIconGenerator.makeIcon(), it.latitude, it.longitude)
            }
        }

    /**
     * Maps lazily with empty-string fallbacks. follow is copied as it is.
     */
    fun mapProfiles(profiles: List<Profile>): Observable<List<ProfileItem>>? =
        Observable.fromCallable{
            profiles.map {
                ProfileItem(
                    it.userId ?: "",
                    it.name ?: "",
                    Utils.configureImageUrl(it.image),
                    it.follow
                )
            }
        }

    /**
     * Builds one styled line per activity. It starts with the actor's name in bold, then a verb
     * phrase for the type, then an optional "your" phrase when the current profile's userId
     * matches the event owner or the target user, then the object word and the object title in
     * bold. It ends with the grey elapsed time and "ago". A type not listed gets only the name and
     * the time.
     */
    fun mapActivities(activities: List<Activ>, resources: ResourcesHelper): Observable<List<ActivItem>>? =
        Observable.fromCallable{
            activities.map {

                // These stay null unless a branch sets them. "follow" sets only image, while
                // "repost" and unknown types set neither, so their ActivItem gets a null id.
                var image: String? = null
                var id: String? = null

                // A missing created time is replaced by the current time in seconds, the unit of
                // created, before the difference from now is taken.
                val time = resources.getDateDifferenceString(Date(), Date(Utils.toMillis(it.created ?: Utils.fromMillis(Date().time))))

                val title = SpannableStringBuilder()
                // Style 1 is Typeface.BOLD. A null or empty actor name adds nothing, and no
                // trailing space is added either.
                title.concat(it.actionUser?.name, 1)

                when (it.type) {
                    "like" -> {
                        // The "your" phrase is a null argument when the ownership test fails, and
                        // concat skips null, so the sentence just goes on without it. Example: a
                        // like on someone else's event gives name, liked pattern, event word, bold
                        // event title.
                        title.concat(resources.getString(R.string.pattern_liked))
                            .concat(
                                if (App.profile?.userId == it.event?.user?.userId || App.profile?.userId == it.user?.userId)
                                    if (it.event != null) resources.getString(R.string.what_event_your) else resources.getString(
                                        R.string.what_post_your
                                    )
                                else
                                    null
                            )
                            .concat(if (it.event != null) resources.getString(R.string.event) else resources.getString(R.string.post))
                            .concat(if (it.event != null) it.event?.title else it.record?.objectType, 1)

                        // The id prefers the event id and otherwise uses the record id. The elvis
                        // turns a missing pair into "" instead of null. The image is always read
                        // from the event, even on the record path.
                        id = (if (it.event != null) it.event?.eventId else it.record?.recordId) ?: ""
                        image = Utils.configureImageUrl(it.event?.image)
                    }
                    "eventJoin" -> {
                        // Same layout as "like", but with the joined strings. The event or post
                        // word comes from joined_event or joined_post.
                        title.concat(resources.getString(R.string.pattern_joined))
                            .concat(
                                if (App.profile?.userId == it.event?.user?.userId || App.profile?.userId == it.user?.userId)
                                    if (it.event != null) resources.getString(R.string.joined_your_event) else resources.getString(
                                        R.string.joined_your_post
                                    )
                                else null
                            )
                            .concat(if (it.event != null) resources.getString(R.string.joined_event) else resources.getString(R.string.joined_post))
                            .concat(if (it.event != null) it.event?.title else it.record?.objectType, 1)

                        id = (if (it.event != null) it.event?.eventId else it.record?.recordId) ?: ""
                        image = Utils.configureImageUrl(it.event?.image)
                    }
                    "event" -> {
                        // Unlike the other branches, this one has no ownership phrase. Only here
                        // is the event word lowercased.
                        title.concat(resources.getString(R.string.pattern_created))
                            .concat(
                                if (it.event != null) resources.getString(R.string.event)
                                    .toLowerCase() else resources.getString(R.string.post)
                            )
                            .concat(if (it.event != null) it.event?.title else it.record?.objectType, 1)

                        id = (if (it.event != null) it.event?.eventId else it.record?.recordId) ?: ""
                        image = Utils.configureImageUrl(it.event?.image)
                    }
                    "comment" -> {
                        title.concat(resources.getString(R.string.pattern_commented))
                            .concat(
                                if (App.profile?.userId == it.event?.user?.userId || App.profile?.userId == it.user?.userId)
                                    if (it.event != null) resources.getString(R.string.what_event_your) else resources.getString(
                                        R.string.what_post_your
                                    )
                                else
                                    null
                            )
                            .concat(if (it.event != null) resources.getString(R.string.event) else resources.getString(R.string.post))
                            .concat(if (it.event != null) it.event?.title else it.record?.objectType, 1)

                        id = (if (it.event != null) it.event?.eventId else it.record?.recordId) ?: ""
                        image = Utils.configureImageUrl(it.event?.image)
                    }
                    "follow" -> {

                        // If the followed user is the current profile, the what_your string is
                        // shown; otherwise the followed user's name is shown, in normal weight.
                        title.concat(resources.getString(R.string.pattern_followed))
                            .concat(if(App.profile?.userId == it.user?.userId) resources.getString(R.string.what_your) else it.user?.name)

                        image = Utils.configureImageUrl(it.user?.image)
                    }
                    "repost" -> {

                        // The bold tail is always the record's objectType, even when an event is
                        // present.
                        title.concat(resources.getString(R.string.pattern_reposted))
                            .concat(
                                if (App.profile?.userId == it.event?.user?.userId || App.profile?.userId == it.user?.userId)
                                    if (it.event != null) resources.getString(R.string.reposted_your_event) else resources.getString(
                                        R.string.reposted_your_post
                                    )
                                else null
                            )
                            .concat(if (it.event != null) resources.getString(R.string.reposted_event) else resources.getString(R.string.reposted_post))
                            .concat(it.record?.objectType, 1)

                    }
                    else -> {}
                }

                // Appended after the branch output in normal weight and grey, so every title ends
                // with the elapsed time, then "ago".
                title.concat(time, 0, resources.getColor(R.color.colorGrey))
                title.concat(resources.getString(R.string.ago), 0, resources.getColor(R.color.colorGrey))
                ActivItem(
                    it.actionUser?.userId ?: "" ,
                    Utils.configureImageUrl(it.actionUser?.image),
                    id,
                    image,
                    title
                )
            }
        }
}

/**
 * Appends text with a style (Typeface constant) and a colour, then one unstyled space. Null or
 * empty text is skipped entirely and the builder comes back unchanged, which is what lets callers
 * chain optional parts. Example: with "abc " (length 4) already in the builder, appending "xy"
 * sets spans over 4 to 6, then the space makes the length 7.
 */
fun SpannableStringBuilder.concat(text: String?, typeFace: Int = Typeface.NORMAL, color: Int = Color.BLACK): SpannableStringBuilder {
    if (text.isNullOrEmpty().not()) {
        // Must be read before append, because append moves length to the end of the new text.
        val from = length
        val to = from + (text?.length ?: 0)
        append(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, including the following space, from
        // taking on this style or colour.
        setSpan(StyleSpan(typeFace), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(" ")
    }
    return this
}
