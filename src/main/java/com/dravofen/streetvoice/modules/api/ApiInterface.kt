/*
 * Describes the REST endpoints the app calls, for Retrofit to implement at runtime: each method
 * maps to one HTTP request, and its path segments are filled from @Path arguments by name, not by
 * argument position. Data calls return an RxJava Observable parsed by the configured converters.
 * Calls whose outcome is only success or failure return a Completable, and refreshToken returns a
 * Call that can run synchronously. Every path starts with '/', so Retrofit resolves it from the
 * host root of the base URL. Paged lists take a skip offset and a limit count, so the third page
 * of 20 is skip 40, limit 20.
 */
package com.dravofen.streetvoice.modules.api

import com.google.gson.JsonObject
import com.dravofen.streetvoice.modules.api.models.Activ
import com.dravofen.streetvoice.modules.api.models.AddComment
import com.dravofen.streetvoice.modules.api.models.BookingPlaceInfo
import com.dravofen.streetvoice.modules.api.models.BookingTimeSlotInfo
import com.dravofen.streetvoice.modules.api.models.Chat
import com.dravofen.streetvoice.modules.api.models.Comment
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.FeedRecord
import com.dravofen.streetvoice.modules.api.models.Message
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Payment
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.Record
import com.dravofen.streetvoice.modules.api.models.Social
import com.dravofen.streetvoice.modules.api.models.Tag
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.api.models.request.RequestAuth
import com.dravofen.streetvoice.modules.api.models.request.RequestEventsSearch
import com.dravofen.streetvoice.modules.api.models.request.RequestPayment
import com.dravofen.streetvoice.modules.api.models.request.RequestRegistration
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.modules.api.models.request.SearchRequest
import com.dravofen.streetvoice.modules.api.models.response.ResponseAuth
import com.dravofen.streetvoice.modules.api.models.response.ResponsePayment

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface ApiInterface {

    /**
     * Type selects which feed list is returned; Retrofit percent-encodes each path value, so a
     * value containing '/' stays a single segment.
     */
    @GET("/api/v1/feed/{type}/{skip}/{limit}")
    fun getRecords(@Path("type") type: String, @Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<List<Record>>

    @GET("/api/v1/groups/{type}/{skip}/{limit}")
    fun addGroup(@Path("type") type: String, @Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<List<Record>>

    @GET("/api/v1/feed/{recordId}/comments/{skip}/{limit}")
    fun getComments(@Path("recordId") recordId: String?, @Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<ArrayList<Comment>>

    @POST("/api/v1/feed/{recordId}/comments/add")
    fun addComment(@Path("recordId")recordId: String?, @Body addComment: AddComment): Observable<Comment>

    @GET("/api/v1/feed/get/{recordId}")
    fun getRecord(@Path("recordId")recordId: String?): Observable<Record>

    /**
     * The path names the page size count while the Kotlin parameter is limit; the mapping follows
     * the annotation, not the parameter name.
     */
    @GET("/api/v1/feed/user/{userid}/{skip}/{count}")
    fun getFeed(@Path("userid")userId: String? = null, @Path("skip") skip: Int, @Path("count") limit: Int): Observable<List<FeedRecord>>

    @GET("/api/v1/activity/{type}/{skip}/{limit}")
    fun getActivity(@Path("type") type: String, @Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<List<Activ>>

    /**
     * The type segment picks the action applied to the record, so one method covers several record
     * actions, and only completion or error is reported.
     */
    @GET("/api/v1/feed/{type}/{recordId}")
    fun actionRecord(@Path("type") type: String, @Path("recordId") recordId: String?): Completable

    @GET("/api/v1/feed/complaint/{recordId}")
    fun report(@Path("recordId") recordId: String?): Completable

    /**
     * Hits the same authorize endpoint as auth but returns a Call, which can be run synchronously
     * with execute() from code that cannot subscribe to an Observable.
     */
    @POST("/api/v1/authorize")
    fun refreshToken(@Body request: RequestAuth): Call<ResponseAuth>

    @POST("/api/v1/authorize")
    fun auth(@Body request: RequestAuth):  Observable<ResponseAuth>

    @POST("/api/v1/register")
    fun register(@Body request: RequestRegistration):  Observable<Profile?>

    @POST("/api/v1/reset-password")
    fun resetPass(@Body request: RequestRegistration):  Completable

    /**
     * The push token goes into the path and is percent-encoded by Retrofit, so reserved characters
     * such as '/' in it do not split the URL.
     */
    @GET("/api/v1/devices/add/android/{token}")
    fun addPushId(@Path("token") pushId: String): Completable

    @GET("/api/v1/devices/remove/android/{token}")
    fun removePushId(@Path("token") pushId: String): Completable

    @GET("/api/v1/profile/remove")
    fun deleteProfile(): Completable

    @GET("/api/v1/profile/{userId}/{group}/{skip}/{limit}")
    fun getFollowUsers(@Path("userId") userId: String? = null, @Path("group")group: String, @Path("skip") skip: Int, @Path("limit") limit: Int): Observable<List<Profile>>

    @GET("/api/v1/profile/{userId}")
    fun getProfile(@Path("userId") userId: String?): Observable<Profile>

    @GET("/api/v1/profile/{userId}/youtube-video/{skip}/{limit}")
    fun getProfileVideos(@Path("userId") userId: String? = null, @Path("skip") skip: Int, @Path("limit") limit: Int): Observable<List<Video>>

    @GET("/api/v1/youtube-video/get/{videoId}")
    fun getVideo(@Path("videoId") videoId: String?): Observable<Video>

    @GET
    fun getYouTubeVideoInfo(@Url url: String? = null): Observable<JsonObject>

    @GET("/api/v1/youtube-video/remove/{videoId}")
    fun removeVideo(@Path("videoId") videoId: String?): Completable

    @POST("/api/v1/youtube-video/add/")
    fun addVideo(@Body video: Video?): Observable<Video>

    @POST("/api/v1/youtube-video/update/{videoId}")
    fun updateVideo(@Path("videoId") videoId: String?, @Body video: Video?): Observable<Video>

    @POST("/api/v1/data/add")
    fun addSocial(@Body social: Social.SocialDto?): Completable

    @POST("/api/v1/data/update/{id}")
    fun updateSocial(@Path("id") id: String?, @Body social: Social.SocialDto?): Completable

    @GET("/api/v1/data/remove/{id}")
    fun removeSocial(@Path("id") id: String?): Completable

    @GET("/api/v1/data/list/{userId}")
    fun getSocials(@Path("userId") profileId: String?): Observable<List<Social.SocialDto>>

    @GET("/api/v1/missions/current/{userid}")
    fun getMission(@Path("userid")userId: String? = null): Observable<Mission>

    @GET("/api/v1/missions/remove/{eventId}")
    fun deleteMission(@Path("eventId")eventId: String? = null): Completable

    @POST("/api/v1/missions/add")
    fun addMission(@Body query: Mission): Observable<Mission>

    @GET("/api/v1/chats/{skip}/{limit}")
    fun getChats(@Path("skip")skip: Int?, @Path("limit")limit: Int?): Observable<List<Chat>>

    @POST("/api/v1/missions/update/{eventId}")
    fun updateMission(@Path("eventId")eventId: String? = null, @Body query: Mission): Observable<Mission>

    @GET("/api/v1/chat/{profileId}/{skip}/{limit}")
    fun getMessages(@Path("profileId")profileId: String?, @Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<List<Message>>

    /**
     * The URL puts limit before skip while the parameters run the other way; because placement is
     * by name, callers still pass skip first.
     */
    @GET("/api/v1/profile/popular-musician/{limit}/{skip}")
    fun popularMusicians(@Path("skip")skip: Int?, @Path("limit")limit: Int?): Observable<List<Profile>>

    @GET("/api/v1/profile/{userId}/follow")
    fun followUser(@Path("userId")userId: String): Completable

    @GET("/api/v1/profile/{userId}/unfollow")
    fun unFollowUser(@Path("userId")userId: String? = null): Completable

    @GET("/api/v1/payments/services/list/{userid}")
    fun getPaymentList(@Path("userid")userId: String? = null): Observable<List<Payment>>

    @POST("/api/v1/payments/services/add")
    fun addPayment(@Body query: RequestPayment): Observable<ResponsePayment>

    @POST("/api/v1/payments/services/update/{id}")
    fun updatePayment(@Path("id")payId: String?, @Body query: RequestPayment): Completable

    @GET("/api/v1/payments/services/remove/{id}")
    fun deletePayment(@Path("id")payId: String?): Completable

    @GET("/api/v1/events/get/{eventId}")
    fun getEvent(@Path("eventId")eventId: String? = null): Observable<Event>

    /**
     * Action fills the last path segment, letting one method post an event to different event
     * endpoints; the event parsed from the response is emitted.
     */
    @POST("/api/v1/events/{action}")
    fun addEvent(@Path("action")action: String, @Body event: Event): Observable<Event>

    @POST("/api/v1/events/{action}/{eventId}")
    fun updateEvent(@Path("action")action: String, @Path("eventId")eventId: String?, @Body event: Event): Observable<Event>

    /**
     * Argument order here is eventId then action, the reverse of the URL template; both are
     * non-null.
     */
    @GET("/api/v1/events/{action}/{eventId}")
    fun joinEvent(@Path("eventId")eventId: String, @Path("action")action: String): Completable

    @GET("/api/v1/events/remove/{eventId}")
    fun deleteEvent(@Path("eventId")eventId: String): Completable

    @POST("/api/v1/profile")
    fun updateProfile(@Body request: RequestUpdateProfile): Observable<Profile>

    /**
     * POSTs a SearchRequest body with type, limit and skip in the path, limit coming before skip
     * in the URL.
     */
    @POST("/api/v1/profile/search/{type}/{limit}/{skip}")
    fun searchProfile(@Path("type") type: String?, @Path("skip") skip: Int?, @Path("limit") limit: Int?, @Body query: SearchRequest): Observable<List<Profile>>

    /**
     * Unlike searchProfile, this URL keeps skip before limit, and both are non-null ints.
     */
    @POST("/api/v1/events/search/{skip}/{limit}")
    fun searchEvents(@Path("skip") skip: Int, @Path("limit") limit: Int, @Body query: RequestEventsSearch): Observable<List<Event>>

    @GET("/api/v1/events/last/{skip}/{limit}")
    fun lastEvents(@Path("skip") skip: Int?, @Path("limit") limit: Int?): Observable<List<Event>>

    @GET("/events/tags")
    fun getTags(): Observable<List<Tag>>

    /**
     * These booking calls are POSTs without a body; only the path ids select the place and slot.
     */
    @POST("/api/v1/booking/places/list")
    fun getBookingPlaceInfos(): Observable<List<BookingPlaceInfo>>

    @POST("/api/v1/booking/place/{placeId}/slots/list")
    fun getBookingPlaceTimeSlotInfos(@Path("placeId") placeId: String): Observable<List<BookingTimeSlotInfo>>

    /**
     * Both unbook and book emit the slot as returned in the response.
     */
    @POST("/api/v1/booking/place/{placeId}/slot/{slotId}/unbook")
    fun unbookBookingPlaceTimeSlot(@Path("placeId") placeId: String, @Path("slotId") slotId: String): Observable<BookingTimeSlotInfo>

    @POST("/api/v1/booking/place/{placeId}/slot/{slotId}/book")
    fun bookBookingPlaceTimeSlot(@Path("placeId") placeId: String, @Path("slotId") slotId: String): Observable<BookingTimeSlotInfo>
}
