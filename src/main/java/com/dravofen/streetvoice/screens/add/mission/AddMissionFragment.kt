/*
 * Shows the form for creating or editing a mission and forwards each user action to
 * AddMissionPresenter, which answers through the AddMissionView callbacks. Passing a Mission to
 * instance(mission) stores it in the arguments, and providePresenter reads it back so the
 * presenter starts in edit mode. onViewCreated wires the click listeners and text watchers once
 * the layout exists, because both look up views through view!!. The text watchers keep the
 * presenter's title and descriptions current for the preview, while the create button reads the
 * fields again and passes them in. Payment, preview and finishing go through the host
 * AddRouterActivity and do nothing under any other host.
 */
package com.dravofen.streetvoice.screens.add.mission

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

class AddMissionFragment : BaseFragment(), AddMissionView {

    companion object {
        /**
         * Creates the fragment with no arguments, so providePresenter picks the create-mode
         * presenter.
         */
        fun instance(): AddMissionFragment = AddMissionFragment()

        const val TAG = "ADD_MISSION_FRAGMENT"
        const val KEY_MODEL = "key_model"

        /**
         * The mission is stored in the arguments bundle under KEY_MODEL, so the system keeps it
         * when it recreates the fragment.
         */
        fun instance(mission: Mission): AddMissionFragment {
            val fragment = AddMissionFragment()

            val bundle = Bundle()
            bundle.putParcelable(KEY_MODEL, mission)
            fragment.arguments = bundle

            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: AddMissionPresenter

    @ProvidePresenter
    internal fun providePresenter(): AddMissionPresenter {
        // Any arguments bundle selects the editing constructor, and that constructor sets edit
        // mode even when the mission it reads back is null.
        return if (arguments != null) AddMissionPresenter(arguments?.getParcelable(KEY_MODEL))
        else AddMissionPresenter()
    }

    override fun tag(): String = TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_mission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initClickListeners()
        initTextWatcher()

        // isUpdate is true only for a presenter built with the mission constructor, so only
        // editing relabels the button to update.
        if (presenter.isUpdate()){
            view.findViewById<Button>(R.id.btnCreateEditMission)?.setText(R.string.update)
        }

        val bundle = Bundle()
        // Records the start of the creation flow with the current time formatted by DateUtils; the
        // presenter logs FINISH_CREATE_MISSION after a successful create.
        bundle.putString("current_time", DateUtils.parseDate(Date(), DateUtils.PATTERN_FULL_DATE_WITH_TIME))
        App.firebaseAnalytics.logEvent("START_CREATE_MISSION", bundle)
    }

    override fun showPayment() {
        (activity as? AddRouterActivity)?.let { it.showPaymentScreen() }
    }

    override fun showPreview(mission: Mission) {
        (activity as? AddRouterActivity)?.let {
            it.showPreviewMissionScreen(mission)
        }
    }

    override fun showImage(img: String) {
        // The presenter calls this with either a freshly picked local uri or the stored mission
        // image, and both load into the same circular icon.
        loadImage(view!!.findViewById<CircleImageView>(R.id.iconUploadItemEditMission), img)
    }

    /**
     * RESULT_OK is set before finishing so the activity that started this screen learns that a
     * mission was saved.
     */
    override fun successfulAddMission() {
        (activity as? AddRouterActivity)?.let { it.setResult(Activity.RESULT_OK) }

        (activity as? AddRouterActivity)?.let { it.finishActivity() }
    }

    private fun initClickListeners() {
        view!!.findViewById<LinearLayout>(R.id.containerUploadPhotoEditMission).setOnClickListener {
            // The picker opens only after presenter.checkPermissions handles the storage read and
            // write permissions; the picked uri goes to setUriImage, which stores it and sends it
            // back through showImage.
            presenter.checkPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showImagePicker {
                    presenter.setUriImage(it)
                }
            }
        }

        view!!.findViewById<TextView>(R.id.btnCancelEditMission)?.setOnClickListener {
            // Cancel finishes the whole host activity without setting a result, not just this
            // fragment.
            activity?.finish()
        }

        view!!.findViewById<Button?>(R.id.btnCreateEditMission)?.setOnClickListener {
            // The values are read at click time, and createMission writes them over the title and
            // descriptions that the watchers maintain.
            val title = view!!.findViewById<TextInputEditText>(R.id.editTextTitleEditMission).text.toString()
            val descriptions = view!!.findViewById<EditText>(R.id.editTextDescriptionEditMission)?.text.toString()

            presenter.createMission(title, descriptions)
        }

        view!!.findViewById<TextView>(R.id.titleSeePreviewEditMission)?.setOnClickListener {
            presenter.showPreview()
        }

        view!!.findViewById<Button>(R.id.btnChangePayment)?.setOnClickListener {
            presenter.showPayment()
        }
    }

    private fun initTextWatcher() {
        view!!.findViewById<TextInputEditText>(R.id.editTextTitleEditMission)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit updates the presenter so that showPreview reflects unsaved text;
                // setText in initFileds also fires this and writes the same value back.
                presenter.title = s?.toString()
            }
        })

        view!!.findViewById<EditText>(R.id.editTextDescriptionEditMission)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.descriptions = s?.toString()
            }
        })
    }

    override fun errorEmptyTitle(error: String?) {
        // A null error clears the message shown on the title field.
        view!!.findViewById<TextInputEditText?>(R.id.editTextTitleEditMission)?.error = error
    }

    /**
     * Called once by the presenter in edit mode to fill the form from the stored mission.
     */
    override fun initFileds(title: String?, description: String?) {
        view!!.findViewById<TextInputEditText?>(R.id.editTextTitleEditMission)?.setText(title)
        view!!.findViewById<EditText?>(R.id.editTextDescriptionEditMission)?.setText(description)
    }
}
