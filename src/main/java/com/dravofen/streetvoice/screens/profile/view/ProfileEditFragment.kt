/*
 * Lets the user edit their profile's name, location, email, avatar and cover image. User actions
 * are passed to ProfileEditPresenter. Tapping the location field asks the presenter to show the
 * map. Picking an image stores its URI on the presenter, after the presenter's permission check.
 * Save hands the three text values to saveProfile. The presenter answers through the
 * ProfileEditView methods below, which fill the form, set a chosen place and show or clear
 * per-field errors.
 */
package com.dravofen.streetvoice.screens.profile.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Profile
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.profile.interfaces.ProfileEditView
import com.dravofen.streetvoice.screens.profile.presenter.ProfileEditPresenter

import kotlinx.android.synthetic.main.fragment_settings_edit_profile.*

class ProfileEditFragment : BaseFragment(), ProfileEditView {
    // Assigned by bind in ProfileEditFragment$$PresentersBinder, not by this class.
    @InjectPresenter
    lateinit var presenter: ProfileEditPresenter

    companion object {
        const val TAG = "PROFILE_EDIT_FRAGMENT"
        fun instance() = ProfileEditFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_edit_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, not in onCreateView, because the synthetic view properties
        // resolve through the fragment's inflated view.
        initClickListener()
    }

    private fun initClickListener() {

        // The avatar icon and its title both open the same avatar picker.
        iconProfileEdit.setOnClickListener {
            clickPickerAvatar()
        }

        titleChangeProfilePhoto.setOnClickListener {
           clickPickerAvatar()
        }

        containerChangeCoverProfileEdit.setOnClickListener {
            clickPickerCover()
        }

        btnCancelEditProfile.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // The location is chosen on a map rather than typed, and showMap below starts
        // MapsActivity.
        txtInputEditTxtLocation?.setOnClickListener {
            presenter.showMap()
        }

        btnSaveEditProfile.setOnClickListener {
            // Text is sent exactly as entered; any problems come back through errorName,
            // errorLocation and errorEmail.
            val mName = txtInputEditTxtName.text.toString()
            val mLocation = txtInputEditTxtLocation.text.toString()
            val mEmail = txtInputEditTxtEmail.text.toString()
            presenter.saveProfile(mName, mLocation, mEmail)
        }
    }

    override fun setProfile(profile: Profile) {
        loadImage(iconProfileEdit, profile.image)
        loadImage(preiwCoverImageEditProfile, profile.cover)

        txtInputEditTxtName?.let {
            // A null name becomes an empty field rather than the text "null".
            it.text = Editable.Factory.getInstance().newEditable(profile.name ?: "")
        }

        txtInputEditTxtEmail?.let {
            // The email comes from App.profile, not from the profile argument, so it stays empty
            // when App.profile is null.
            it.text = Editable.Factory.getInstance().newEditable(App.profile?.email ?: "")
        }

        txtInputEditTxtLocation?.let {
            it.text = Editable.Factory.getInstance().newEditable(profile.location ?: "")
        }
    }

    private fun clickPickerCover() {
        presenter.checkPermissions(activity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showImagePicker {
                // The picked image is previewed at once, and its URI is kept on the presenter for
                // later use.
                loadImage(this.preiwCoverImageEditProfile, uri = it.toString())
                presenter.imageCoverUri = it
            }
        }
    }

    private fun clickPickerAvatar() {
        presenter.checkPermissions(activity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showImagePicker {
                loadImage(this.iconProfileEdit, uri = it.toString())
                presenter.imageAvatarUri = it
            }
        }
    }

    override fun errorName(error: String?) {
        // Passing null clears the error shown on the layout.
        this.txtInputLayuotName.error = error
    }

    override fun errorLocation(error: String?) {
        this.txtInputLayuotLocation.error = error
    }

    override fun errorEmail(error: String?) {
        this.txtInputLayoutEmail.error = error
    }

    override fun setPlace(place: String) {
        // setText replaces whatever location text the field held before.
        txtInputEditTxtLocation.setText(place)
    }

    override fun showMap() {
        startActivity(Intent(context, MapsActivity::class.java))
    }

    override fun tag() = TAG
}
