/*
 * Shows a form for creating a new Video or editing an existing one, with an optional cover image,
 * and connects it to AddVideoPresenter through Moxy. The presenter is built from the arguments
 * that instance() puts in the bundle, so the fragment should be created through instance(). The
 * presenter fills the form through setFields and setImageField. The create button copies the typed
 * title and description into presenter.video and then calls uploadVideo. In update mode the button
 * is relabelled, the photo picker is hidden and cancel finishes the whole activity.
 */
package com.dravofen.streetvoice.screens.add.video

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class AddVideoFragment : BaseFragment(), AddVideoView {

    @InjectPresenter
    lateinit var presenter: AddVideoPresenter

    @ProvidePresenter
    internal fun providePresenter(): AddVideoPresenter {
        // With no arguments the model is null and update is false, which gives an empty create
        // form.
        return AddVideoPresenter(arguments?.getParcelable(KEY_MODEL), arguments?.getBoolean(KEY_IS_UPDATE) ?: false)
    }

    override fun tag(): String {
        return TAG
    }

    companion object {
        const val TAG = "AddVideoFragment"
        private var KEY_MODEL = "model"
        private var KEY_IS_UPDATE = "is_update"

        /**
         * The default isUpdate is false, so a call with only a video opens the create flow
         * pre-filled rather than an edit.
         */
        fun instance(video: Video?, isUpdate: Boolean = false): AddVideoFragment {
            val bundle = Bundle()
            bundle.putParcelable(KEY_MODEL, video)
            bundle.putBoolean(KEY_IS_UPDATE, isUpdate)
            val fragment = AddVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In create mode, cancel returns to the previous fragment on the back stack; in update
        // mode, onBack closes the hosting activity.
        this.view!!.findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            if (!presenter.update) fragmentManager?.popBackStack() else onBack()
        }

        // Hiding the upload container in update mode means an existing video's image cannot be
        // replaced from this screen.
        if (presenter.update) {
            this.view!!.findViewById<Button>(R.id.btnCreate)?.setText(R.string.update)
            this.view!!.findViewById<LinearLayout>(R.id.containerUploadPhoto)?.visibility = View.GONE
        }

        // The picker opens only from the permission callback, and the chosen Uri is handed to
        // presenter.imageUri.
        this.view!!.findViewById<LinearLayout>(R.id.containerUploadPhoto)?.setOnClickListener {
            presenter.checkPermissions(activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showImagePicker { presenter.imageUri = it }
            }
        }

        this.view!!.findViewById<Button>(R.id.btnCreate)?.setOnClickListener {
            // The fields are read only on click; if presenter.video is null both assignments are
            // skipped, but uploadVideo is still called.
            presenter.video?.title = this.view!!.findViewById<TextInputEditText>(R.id.editTextTitle)?.text.toString()
            presenter.video?.description = this.view!!.findViewById<EditText>(R.id.editTextDescription)?.text.toString()
            presenter.uploadVideo()
        }
    }

    override fun setFields(video: Video?) {
        view!!.findViewById<EditText>(R.id.editTextDescription)?.setText(video?.description)
        view!!.findViewById<TextInputEditText>(R.id.editTextTitle)?.setText(video?.title)
        loadImage(view!!.findViewById<ImageView>(R.id.itemImage), video?.image)
        // Scrolls back to the top so the refilled form is seen from its first field.
        view!!.findViewById<NestedScrollView>(R.id.content)?.scrollTo(0, 0)
    }

    override fun setImageField(uri: Uri?) {
        loadImage(view!!.findViewById<ImageView>(R.id.itemImage), uri.toString())
    }

    override fun onBack() {
        activity?.finish()
    }

}
