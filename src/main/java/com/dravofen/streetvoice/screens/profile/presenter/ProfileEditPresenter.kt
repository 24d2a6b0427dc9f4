/*
 * Lets the user edit their profile and picks up a map location for it. On first attach it shows
 * the cached App.profile. saveProfile sends the name, location and email, and also uploads any
 * avatar or cover image set in the two URI fields beforehand. Each request runs on the io
 * scheduler and delivers on the main thread. On success it replaces App.profile and posts an event
 * on App.bus. Coordinate events from the bus are reverse-geocoded into a locality shown in the
 * view, and the coordinates are stored in preferences.
 */
package com.dravofen.streetvoice.screens.profile.presenter

import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.InjectViewState
import com.glidebitmappool.GlideBitmapFactory
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.bus.UpdateAvatar
import com.dravofen.streetvoice.screens.profile.bus.UpdateCover
import com.dravofen.streetvoice.screens.profile.bus.UpdateName
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileEditView
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

@InjectViewState
class ProfileEditPresenter : BasePresenter<ProfileEditView>() {

    /**
     * Set from outside before saveProfile; null means no cover upload happens on save.
     */
    var imageCoverUri: Uri? = null
    var imageAvatarUri: Uri? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getProfile()
    }

    private fun getProfile() {
        App.profile?.let { viewState.setProfile(it) }
    }

    fun saveProfile(name: String, location: String, email: String) {

        // The text update and the two image uploads start independently and may finish in any
        // order; only the text update's success closes the screen via onBack.
        callUpdateProfile(name, location, email)

        // Each upload runs only if its URI was set, so a save with neither URI set sends just the
        // text request.
        imageAvatarUri?.let { callUpdateProfileAvatar(it) }
        imageCoverUri?.let { callUpdateProfileCover(it) }

    }

    private fun callUpdateProfile(name: String, location: String, email: String) {
        viewState?.showProgress(true)

        val disposable = api.Profiles().updateProfileNameLocationEmail(name, location, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { profile ->
                            App.profile = profile
                            // The sign-in SplashActivity uses follows the new e-mail; a social
                            // sign-in keeps email and password empty.
                            if (preferences.getString("password").isNotEmpty()) preferences.putString("email", email)
                            // Carries the server's returned name and location, not the raw
                            // arguments, so other bus subscribers see what was actually saved.
                            App.bus.post(UpdateName(profile.name, profile.location))
                            viewState?.showProgress(false)
                            viewState.onBack()
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

    private fun callUpdateProfileAvatar(image: Uri?) {
        viewState?.showProgress(true)

        // Decoding inside fromCallable puts the file read and base64 encoding on the io thread
        // chosen by subscribeOn. A null URI becomes an empty path. 600 and 600 are the requested
        // decode width and height. The base64 text is then wrapped as a JPEG data URI for the
        // upload request.
        val disposable = Observable.fromCallable {
            BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(image?.path
                    ?: "", 600, 600))
        }
                .flatMap { api.Profiles().updateProfileImage("data:image/jpeg;base64,$it") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { profile ->
                            App.profile = profile
                            // Posts the local URI string, not a server address, so subscribers can
                            // show the picked file straight away.
                            App.bus.post(UpdateAvatar(image.toString()))
                            viewState?.showProgress(false)
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

    private fun callUpdateProfileCover(image: Uri?) {

        viewState?.showProgress(true)

        // Same decode and upload chain as the avatar, but sent to the cover image endpoint and
        // announced with UpdateCover.
        val disposable = Observable.fromCallable {
            BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(image?.path
                    ?: "", 600, 600))
        }
                .flatMap { api.Profiles().updateProfileCoverImage("data:image/jpeg;base64,$it") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { profile ->
                            App.profile = profile
                            App.bus.post(UpdateCover(image.toString()))
                            viewState?.showProgress(false)
                        },
                        setThrowable
                )
        addDisposable(disposable)
    }

    fun showMap() {
        viewState.showMap()
    }

    /**
     * Otto calls this on the posting thread for every UpdateCoordinationMap, once this object is
     * registered on App.bus.
     */
    @Subscribe
    fun updateCoordination(update: UpdateCoordinationMap) {

        // A new Geocoder is built for each event, and the default locale decides the language of
        // the locality name.
        val geocoder = Geocoder(context, Locale.getDefault())

        if (update.lon != null && update.lat != null) {
            update.lat?.let { lat ->
                update.lon?.let { lon ->
                    run {

                        // This asks for at most one address, and only the first one's locality is
                        // shown. A failed or empty lookup counts as no address.
                        val addresses: List<Address> = try {
                            // This is a blocking lookup that runs on whatever thread posted the
                            // event.
                            geocoder.getFromLocation(
                                    lat,
                                    lon,
                                    1
                            ) ?: emptyList()
                        } catch (e: Exception) {
                            emptyList()
                        }

                        if (addresses.isNotEmpty()) {
                            // Posting to the main looper makes setPlace run on the main thread,
                            // after a 300 ms delay. A null locality shows as an empty string.
                            Handler(Looper.getMainLooper()).postDelayed({
                                viewState.setPlace(
                                        addresses.first().locality ?: ""
                                )
                            }, 300
                            )

                            // The coordinates are saved only when an address was found. Narrowing
                            // Double to Float keeps about seven significant digits.
                            preferences.putFloat("lat", lat.toFloat())
                            preferences.putFloat("lon", lon.toFloat())
                        }

                    }
                }
            }
        }
    }

}
