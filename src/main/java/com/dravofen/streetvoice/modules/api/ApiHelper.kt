/*
 * Turns caller arguments into request bodies and fixed path words for ApiInterface, and returns
 * its Observables and Completables mostly as they are. A sign-in goes through authorize, which on
 * success puts the token in TokenAuthenticator.TOKEN_ACCESS, where AccessInterceptor reads it, and
 * keeps the RequestAuth in credentials. refreshToken later sends those credentials again on the
 * calling thread. The profile e-mail and password updates patch them so they stay valid. The inner
 * classes share the outer api and credentials, so each is created from an ApiHelper instance.
 */
package com.dravofen.streetvoice.modules.api

import com.dravofen.streetvoice.common.Constants
import com.dravofen.streetvoice.common.exceptions.ResponseException
import com.dravofen.streetvoice.modules.api.common.ApiConfig
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator
import com.dravofen.streetvoice.modules.api.models.AddComment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.request.RequestAuth
import com.dravofen.streetvoice.modules.api.models.request.RequestEventsSearch
import com.dravofen.streetvoice.modules.api.models.request.RequestPayment
import com.dravofen.streetvoice.modules.api.models.request.RequestRegistration
import com.dravofen.streetvoice.modules.api.models.request.RequestSocial
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.modules.api.models.request.SearchRequest
import com.dravofen.streetvoice.modules.api.models.response.ResponseAuth
import com.dravofen.streetvoice.modules.api.models.value
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Facade over ApiInterface, grouped the way presenters call it: api.Profiles().getProfile(id).
 */
class ApiHelper(private val api: ApiInterface) {

    /**
     * The last request that authorized successfully; TokenAuthenticator repeats it on a 401.
     */
    @Volatile
    private var credentials: RequestAuth? = null

    /**
     * Sign-in with e-mail and password; the social part of RequestAuth keeps its default.
     */
    fun auth(login: String, pass: String): Observable<ResponseAuth> =
            authorize(RequestAuth(email = login, password = pass))

    /**
     * Social sign-in sends the e-mail with the provider data, and refreshToken later replays this
     * same request.
     */
    fun auth(email: String, request: RequestSocial): Observable<ResponseAuth> =
            authorize(RequestAuth(email = email, social = request))

    /**
     * Keeps the token and the credentials in memory. The presenters store what SplashActivity
     * signs in with (IS_SIGNED, email, password) in the preferences.
     */
    private fun authorize(request: RequestAuth): Observable<ResponseAuth> =
            api.auth(request).doOnNext { saveToken(request, it) }

    /**
     * Called only from doOnNext or after a body has arrived, so a failed sign-in leaves the
     * earlier token and credentials in place.
     */
    private fun saveToken(request: RequestAuth, response: ResponseAuth) {
        TokenAuthenticator.TOKEN_ACCESS = response.token
        credentials = request
    }

    /**
     * Authorizes again, synchronously, with the saved credentials. Returns the new token, or null
     * when there are no credentials or the server refuses them.
     */
    fun refreshToken(): String? {
        // Without a successful sign-in in this process there is nothing to replay.
        val request = credentials ?: return null
        // Any exception from the blocking call, including a ResponseException thrown by an
        // interceptor, becomes null, and TokenAuthenticator then gives up on the request.
        return try {
            // execute blocks, which TokenAuthenticator needs because it must return the retried
            // request directly. A missing body gives null and leaves the stored token as it was.
            api.refreshToken(request).execute().body()?.let {
                saveToken(request, it)
                it.token
            }
        } catch (e: Exception) {
            null
        }
    }

    fun register(email: String, password: String) = api.register(RequestRegistration(email, password))

    /**
     * Only the e-mail is set; the other field of RequestRegistration keeps its default.
     */
    fun resetPass(email: String) = api.resetPass(RequestRegistration(email))

    inner class Activity {
        fun getActivity(all: Boolean, skip: Int, limit: Int) = api.getActivity(if (all) "all" else "my", skip, limit)
    }

    inner class Profiles {
        fun getProfile(profileId: String?) = api.getProfile(profileId)

        fun getFeed(profileId: String?, skip: Int, limit: Int) = api.getFeed(profileId, skip, limit)

        fun getVideos(profileId: String, skip: Int, limit: Int) = api.getProfileVideos(profileId, skip, limit)

        /**
         * Shares its endpoint with getFollowingUsers; the "followers" path word tells the two
         * apart.
         */
        fun getFollowersUsers(profileId: String?, skip: Int, limit: Int) = api.getFollowUsers(profileId, "followers", skip, limit)

        fun getFollowingUsers(profileId: String?, skip: Int, limit: Int) = api.getFollowUsers(profileId, "following", skip, limit)

        /**
         * The flag picks the follow call or the unfollow call; both return a Completable.
         */
        fun followUser(profileId: String, follow: Boolean): Completable =
                if (follow) api.followUser(profileId) else api.unFollowUser(profileId)

        /**
         * Searches only musician profiles. The query goes in the body, while skip and limit go as
         * separate arguments.
         */
        fun searchMusicians(query: String, skip: Int, limit: Int) = api.searchProfile("musician", skip, limit, SearchRequest(query))

        fun lastMusicians(skip: Int, limit: Int) = api.popularMusicians(skip, limit)

        fun addPushId(token: String) = api.addPushId(token)

        fun removePushId(token: String) = api.removePushId(token)

        fun deleteProfile() = api.deleteProfile()

        fun updateProfile(request: RequestUpdateProfile) = api.updateProfile(request)

        /**
         * On success the saved credentials take the new e-mail, so a later re-authorization works.
         */
        fun updateProfileNameLocationEmail(name: String, location: String, email: String) =
                updateProfile(RequestUpdateProfile(name = name, location = location, email = email)).doOnNext {
                    // Runs only after the server accepts the update. With no saved credentials,
                    // the ?. leaves null in place. copy changes only the e-mail and keeps the
                    // password or social data.
                    credentials = credentials?.copy(email = email)
                }

        /**
         * Only image is set; every other RequestUpdateProfile field keeps its default.
         */
        fun updateProfileImage(image: String) = updateProfile(RequestUpdateProfile(image = image))

        fun updateProfileCoverImage(cover: String) = updateProfile(RequestUpdateProfile(cover = cover))

        /**
         * On success the saved credentials take the new password, so a later re-authorization works.
         */
        fun updateProfilePassword(oldPass: String?, newPass: String?) =
                updateProfile(RequestUpdateProfile(oldPassword = oldPass, password = newPass)).doOnNext {
                    // Runs only on success, so if the server rejects the change, for example over
                    // the old password, the saved credentials stay as they were.
                    credentials = credentials?.copy(password = newPass)
                }
    }

    inner class Records {
        fun like(like: Boolean, recordId: String?) = api.actionRecord(if (like) "like" else "unlike", recordId)

        fun repost(repost: Boolean, recordId: String?) = api.actionRecord(if (repost) "repost" else "unrepost", recordId)

        fun getComments(recordId: String?, skip: Int, limit: Int) = api.getComments(recordId, skip, limit)

        fun addComment(recordId: String?, comment: String?) = api.addComment(recordId, AddComment(comment))
    }

    inner class Events {
        fun getEvent(eventId: String?) = api.getEvent(eventId)

        /**
         * The action word, "add" here and "update" in updateEvent, goes to the API together with
         * the event body.
         */
        fun addEvent(event: Event) = api.addEvent("add", event)

        fun updateEvent(eventId: String?, event: Event) = api.updateEvent("update", eventId, event)

        fun joinEvent(eventId: String, join: Boolean) = api.joinEvent(eventId, if (join) "join" else "unjoin")

        fun deleteEvent(eventId: String) = api.deleteEvent(eventId)

        fun report(recordId: String?) = api.report(recordId)

        /**
         * Each search fills only one filter of RequestEventsSearch: the query here, userId in
         * searchEventByUserId, and distance with coordinates in searchEventByDistance.
         */
        fun searchEvent(query: String, skip: Int, limit: Int) = api.searchEvents(skip, limit, RequestEventsSearch(query = query))

        fun searchEventByUserId(userId: String, skip: Int, limit: Int) = api.searchEvents(skip, limit, RequestEventsSearch(userId = userId))

        /**
         * distance is in kilometres around (lat, lon).
         */
        fun searchEventByDistance(distance: Int, lon: Double, lat: Double, skip: Int, limit: Int) =
                api.searchEvents(skip, limit, RequestEventsSearch(distance = distance, lon = lon, lat = lat))

        fun lastEvents(skip: Int, limit: Int) = api.lastEvents(skip, limit)
    }

    inner class Payment {
        fun getPaymentList(userId: String?) = api.getPaymentList(userId)

        fun addPayment(type: String, link: String) = api.addPayment(RequestPayment(type = type, link = link))

        fun updatePayment(id: String, link: String) = api.updatePayment(id, RequestPayment(link = link))

        /**
         * Sends only the default flag; the other overload sends only the link.
         */
        fun updatePayment(id: String, isDefault: Boolean) = api.updatePayment(id, RequestPayment(isDefault = isDefault))

        fun deletePayment(id: String) = api.deletePayment(id)
    }

    inner class YouTubeVideo {
        fun getVideo(videoId: String?) = api.getVideo(videoId)

        fun addVideo(video: Video?) = api.addVideo(video)

        fun updateVideo(id: String?, video: Video?) = api.updateVideo(id, video)

        fun removeVideo(videoId: String?) = api.removeVideo(videoId)

        /**
         * Looks the link's video up in the YouTube Data API and returns it as a new, unsaved Video.
         */
        fun getYouTubeVideoInfo(link: String): Observable<Video> {
            val id = Regex("(?:v=|youtu\\.be/|embed/)([\\w-]+)").find(link)?.groupValues?.get(1) ?: link.trim()
            // The host is the public Google APIs host unless the ApiConfig system property names
            // another.
            val host = System.getProperty(ApiConfig.YOUTUBE_URL_PROPERTY, "https://www.googleapis.com")
            // Passes a complete URL, with the key from Constants, rather than a path.
            return api.getYouTubeVideoInfo("$host/youtube/v3/videos?part=snippet&id=$id&key=${Constants.YOUTUBE_KEY}")
                    .map { json ->
                        val snippet = json.getAsJsonArray("items")?.firstOrNull()?.asJsonObject?.getAsJsonObject("snippet")
                                ?: throw ResponseException(404, "Video not found")
                        // Only the first item's snippet is read; an empty items array or a missing
                        // snippet becomes a 404 ResponseException inside the stream. The YouTube
                        // id goes into videoId and youtubeVideoId stays null. image is the "high"
                        // thumbnail url, or null when that object is absent.
                        Video(videoId = id,
                                title = snippet.value("title")?.asString,
                                description = snippet.value("description")?.asString,
                                image = snippet.getAsJsonObject("thumbnails")?.getAsJsonObject("high").value("url")?.asString)
                    }
        }
    }

    inner class Socials {
        /**
         * The server's list is wrapped in a new Social through its socials property.
         */
        fun getSocials(profileId: String?): Observable<Social> = api.getSocials(profileId).map { Social().apply { socials = it } }

        /**
         * A new entry sends no id, while updateSocial puts the id in both the path and the body.
         */
        fun addSocial(type: Social.Type, link: String) = api.addSocial(Social.SocialDto(null, type.type, link))

        fun updateSocial(id: String?, type: Social.Type, link: String) = api.updateSocial(id, Social.SocialDto(id, type.type, link))
    }

    inner class Mission {
        fun getMission(profileId: String?) = api.getMission(profileId)

        /**
         * The two trailing Mission arguments are sent as null.
         */
        fun addMission(title: String?, description: String?, image: String?) =
                api.addMission(com.dravofen.streetvoice.modules.api.models.Mission(title, description, image, null, null))

        /**
         * A null image keeps the current one.
         */
        fun updateMission(missionId: String?, title: String?, description: String?, image: String?) =
                api.updateMission(missionId, com.dravofen.streetvoice.modules.api.models.Mission(title, description, image, null, null))

        fun deleteMission(missionId: String?) = api.deleteMission(missionId)
    }

    inner class Chat {
        fun getChats(skip: Int, limit: Int) = api.getChats(skip, limit)

        fun getMessages(profileId: String?, skip: Int, limit: Int) = api.getMessages(profileId, skip, limit)
    }

    inner class Booking {
        fun getBookingPlaceInfos() = api.getBookingPlaceInfos()

        fun getBookingPlaceTimeSlotInfos(placeId: String) = api.getBookingPlaceTimeSlotInfos(placeId)

        fun bookBookingPlaceTimeSlot(placeId: String, slotId: String) = api.bookBookingPlaceTimeSlot(placeId, slotId)

        fun unbookBookingPlaceTimeSlot(placeId: String, slotId: String) = api.unbookBookingPlaceTimeSlot(placeId, slotId)
    }
}
