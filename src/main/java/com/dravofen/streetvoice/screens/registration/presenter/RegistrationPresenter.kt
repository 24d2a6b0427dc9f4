package com.dravofen.streetvoice.screens.registration.presenter

import android.location.Geocoder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.arellomobile.mvp.InjectViewState
import com.glidebitmappool.GlideBitmapFactory
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.common.utils.BitmapUtils
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.modules.api.models.request.RequestUpdateProfile
import com.dravofen.streetvoice.screens.add.bus.UpdateCoordinationMap
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.profile.bus.UpdateProfileTypeWrapper
import com.dravofen.streetvoice.screens.registration.interfaces.RegistrationView
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Sign-up flow shared (WEAK, tag "presenter") by the registration steps and the account type
 * change: register and sign in, then name/location/avatar, then the account type. The name comes
 * from a social sign-in and prefills the name step.
 */
@InjectViewState
class RegistrationPresenter(private val name: String?) : BasePresenter<RegistrationView>() {

    private var imageUri: Uri? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        name?.let { viewState.setName(it) }
    }

    /**
     * Creates the account, then signs in with it and stores what SplashActivity reads for the
     * next automatic log-in.
     */
    fun register(mail: String, password: String) {
        viewState.showProgress(true)
        addDisposable(api.register(mail, password)
                .flatMap { api.auth(mail, password) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    App.profile = it.profile
                    preferences.putBool("IS_SIGNED", true)
                    preferences.putString("email", mail)
                    preferences.putString("password", password)
                    preferences.putString("client_id", it.profile?.userId ?: "")
                    viewState.showProgress(false)
                    viewState.showNameScreen()
                }, setThrowable))
    }

    /**
     * Saves name and location, then the picked avatar (bounded to 600x600, JPEG data URI).
     */
    fun update(name: String, location: String) {
        viewState.showProgress(true)
        var request: Observable<Profile> = api.Profiles().updateProfile(RequestUpdateProfile(name = name, location = location))
        imageUri?.let { image ->
            request = request.flatMap {
                Observable.fromCallable { BitmapUtils.getBase64(GlideBitmapFactory.decodeFile(image.path ?: "", 600, 600)) }
                        .flatMap { api.Profiles().updateProfileImage("data:image/jpeg;base64,$it") }
            }
        }
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    App.profile = it
                    viewState.showProgress(false)
                    viewState.showChooseTypeScreen()
                }, setThrowable))
    }

    /**
     * type is "listener" or "musician".
     */
    fun update(type: String) {
        viewState.showProgress(true)
        addDisposable(api.Profiles().updateProfile(RequestUpdateProfile(type = type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    App.profile = it
                    App.bus.post(UpdateProfileTypeWrapper(type))
                    viewState.showProgress(false)
                    viewState.showMainScreen()
                }, setThrowable))
    }

    fun pickImage() {
        viewState.showImagePicker { uri ->
            imageUri = uri
            imageUri?.let { viewState.updateImage(it) }
        }
    }

    fun showMap() {
        viewState.showMap()
    }

    /**
     * MapsActivity posts the chosen point.
     */
    @Subscribe
    fun updateCoordination(update: UpdateCoordinationMap) {
        val lat = update.lat ?: return
        val lon = update.lon ?: return
        // A failed lookup counts as no address.
        val addresses = try { Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1) } catch (e: Exception) { null }
        if (!addresses.isNullOrEmpty()) {
            // setPlace is skipped while no view is attached; the view attaches again once
            // MapsActivity has closed, as in ProfileEditPresenter.
            val place = addresses.first().locality ?: ""
            Handler(Looper.getMainLooper()).postDelayed({ viewState.setPlace(place) }, 300)
            preferences.putFloat("lat", lat.toFloat())
            preferences.putFloat("lon", lon.toFloat())
        }
    }
}
