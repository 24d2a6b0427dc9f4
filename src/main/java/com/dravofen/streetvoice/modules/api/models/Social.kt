/*
 * Wraps a list of social link entries and looks up each one by comparing the entry's type string
 * with the string of a `Type` enum value. Each getter returns the data of the first matching
 * entry, or null when there is none. `isEmpty` and `getNeedText` count the non-null links across
 * the five types. `editMode`, which starts true, keeps `getNeedText` false. `Type` also carries
 * the drawable and string resource ids used for display.
 */
package com.dravofen.streetvoice.modules.api.models

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.R

class Social {

    var socials : List<SocialDto> = listOf()
    var editMode: Boolean = true

    fun getInstagramLink() : String? = socials.find { it.type == Type.INSTAGRAM.type }?.data
    fun getYoutubeLink() : String? = socials.find { it.type == Type.YOUTUBE.type }?.data
    fun getTwitterLink() : String? = socials.find { it.type == Type.TWITTER.type }?.data
    fun getFacebookLink() : String? = socials.find { it.type == Type.FACEBOOK.type }?.data
    fun getWebLink() : String? = socials.find { it.type == Type.SITE.type }?.data

    fun getLinkForType(type: Type) : String? = when (type) {
        Type.INSTAGRAM -> getInstagramLink()
        Type.YOUTUBE -> getYoutubeLink()
        Type.TWITTER -> getTwitterLink()
        Type.FACEBOOK -> getFacebookLink()
        else -> getWebLink()
    }

    /**
     * Entries whose type string matches none of the five types are never counted, so they do not
     * stop this from returning true.
     */
    fun isEmpty() : Boolean {
        var emptyCount = 0
        if (getInstagramLink() != null) emptyCount++
        if (getYoutubeLink() != null) emptyCount++
        if (getTwitterLink() != null) emptyCount++
        if (getFacebookLink() != null) emptyCount++
        if (getWebLink() != null) emptyCount++
        return emptyCount == 0
    }

    /**
     * With three links and `editMode` false this gives true; with four or more links, or with
     * `editMode` true, it gives false.
     */
    fun getNeedText() : Boolean {
        var filledCount = 0
        if (getInstagramLink() != null) filledCount++
        if (getYoutubeLink() != null) filledCount++
        if (getTwitterLink() != null) filledCount++
        if (getFacebookLink() != null) filledCount++
        if (getWebLink() != null) filledCount++
        return  filledCount < 4 && !editMode
    }

    /**
     * Returns the whole first matching entry, including its id, while the getters return only its
     * data.
     */
    fun getSocialForType(type: Type) : SocialDto? = socials.find { it.type == type.type }

    enum class Type(var type: String, @DrawableRes var img: Int?, @StringRes var title: Int) {
        INSTAGRAM("instagram", R.drawable.ic_social_instagram, R.string.instagram),
        YOUTUBE("youtube", R.drawable.ic_social_youtube, R.string.youtube),
        TWITTER("twitter", R.drawable.ic_social_twitter, R.string.twitter),
        FACEBOOK("facebook", R.drawable.ic_social_facebook, R.string.facebook),
        /**
         * `SITE` has no drawable, so `img` is null here.
         */
        SITE("site", null, R.string.site)
    }

    /**
     * Gson fills `id` from the JSON key `dataId`.
     */
    class SocialDto(@SerializedName("dataId") var id: String?,
                    @SerializedName("type") var type: String?,
                    @SerializedName("data") var data: String?)

}
