/*
 * Form screen for creating an event, or updating one passed in through arguments, where the
 * fragment only wires views and the presenter holds the entered data. Edits to the title and
 * description are pushed into the presenter on every change. Picker results go to the presenter's
 * setters, and it calls back showDate, showTime, showImage, setPlace and errorEmptyTitle to update
 * the form. Navigation to the maps, preview and payment screens, and finishing, goes through the
 * host activity only when it is an AddRouterActivity. Listeners and watchers are attached in
 * onViewCreated, because every lookup goes through requireView.
 */
package com.dravofen.streetvoice.screens.add.event

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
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
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.DateUtils
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

class AddEventFragment: BaseFragment(), AddEventView {


    companion object {

        /**
         * No arguments bundle is set, so providePresenter takes the no-argument branch.
         */
        fun instance() = AddEventFragment()


        /**
         * Bundle key shared by instance(Event), which writes the event, and providePresenter,
         * which reads it back.
         */
        var KEY_MODEL: String? = "detail_model"
            private set

        /**
         * Stores the event as a Parcelable so that the presenter is constructed with it when Moxy
         * asks providePresenter.
         */
        fun instance(detailEvent: Event): AddEventFragment {
            val fragment = AddEventFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_MODEL, detailEvent)
            fragment.arguments = bundle
            return fragment
        }
        const val TAG = "ADD_EVENT_FRAGMENT"
    }


    /**
     * Filled in by Moxy using providePresenter; it must not be touched before injection.
     */
    @InjectPresenter
    lateinit var presenter: AddEventPresenter


    /**
     * Any non-null arguments bundle selects the model constructor, even if KEY_MODEL is absent, in
     * which case getParcelable passes null.
     */
    @ProvidePresenter
    internal fun providePresenter(): AddEventPresenter {
        return  if (arguments != null) {
            AddEventPresenter(arguments?.getParcelable(KEY_MODEL))
        }
        else AddEventPresenter()
    }
    override fun tag() = TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_event, container, false)
    }


    /**
     * The listeners must be attached here rather than in onCreateView, since requireView throws
     * until onCreateView has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        initTextWatcher()

        // In update mode only the button label changes; the layout otherwise stays as it is for
        // creation.
        if (presenter.isUpdate()) {
            view.findViewById<Button>(R.id.btnCreateEditEvent)?.setText(R.string.update)
        }


        // Logged on every view creation, including recreation after configuration changes, with
        // the current time formatted by DateUtils.
        with(Bundle()) {
            putString("current_time", DateUtils.parseDate(Date(), DateUtils.PATTERN_FULL_DATE_WITH_TIME))
            App.firebaseAnalytics.logEvent("START_CREATE_EVENT", this)
        }
    }

    /**
     * Like the other show methods, this throws if the presenter calls it while the view is
     * destroyed.
     */
    override fun showDate(date: String) {
        requireView().findViewById<TextView>(R.id.descriptionsDateItemEditEvent).text = date
    }

    override fun showTime(time: String) {
        requireView().findViewById<TextView>(R.id.descriptionItemTimeEditEvent).text = time
    }

    override fun showImage(img: String?) {
        loadImage(requireView().findViewById<CircleImageView>(R.id.iconUploadItemEditEvent), img)
    }

    /**
     * The safe cast makes this a silent no-op when the host is not an AddRouterActivity.
     */
    override fun showPreview(detailEvent: Event?) {
        (activity as? AddRouterActivity)?.showPreviewEventScreen(detailEvent)
    }

    override fun showPayment() {
        (activity as? AddRouterActivity)?.showPaymentScreen()
    }

    /**
     * The result is set before finishing, so the caller receives RESULT_OK.
     */
    override fun successfulAddEvent() {
        (activity as? AddRouterActivity)?.setResult(Activity.RESULT_OK)
        (activity as? AddRouterActivity)?.finishActivity()
    }

    private fun initClickListeners() {
        // Opening the date picker starts a two-step flow, because callbackDatePicker opens a time
        // picker next.
        requireView().findViewById<LinearLayout>(R.id.containerDateEditEvent)?.setOnClickListener {
            showDatePicker(callbackDatePicker)
        }

        // Time chosen here goes through callbackTimePicker to setTime, not
        // setAdditionalTimaForDate.
        requireView().findViewById<LinearLayout>(R.id.containerTimeEditEvent)?.setOnClickListener {
            showTimePicker(callbackTimePicker, true)
        }

        requireView().findViewById<LinearLayout>(R.id.containerPlaceEditEvent)?.setOnClickListener {
            (activity as? AddRouterActivity)?.showMapsScreen()
        }

        requireView().findViewById<LinearLayout>(R.id.containerUploadPhotoEditEvent)?.setOnClickListener {
            // The image picker opens only from the presenter's permission callback, so the storage
            // permissions are checked first.
            presenter.checkPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showImagePicker {uri ->
                    presenter.setUriImage(uri)
                }
            }

        }

        requireView().findViewById<TextView>(R.id.btnCancelEditEvent)?.setOnClickListener {
            // Pops this screen off the back stack; nothing happens if there is no entry to pop.
            fragmentManager?.popBackStack()
        }

        requireView().findViewById<Button>(R.id.btnCreateEditEvent)?.setOnClickListener {
            // Passes the current field texts explicitly, even though the watchers have already
            // copied them into the presenter.
            presenter.create(requireView().findViewById<TextInputEditText>(R.id.editTextTitleEditEvent).text.toString(), requireView().findViewById<EditText>(R.id.editTextDescription)?.text.toString())
        }

        requireView().findViewById<Button>(R.id.btnChangePayment)?.setOnClickListener {
            presenter.showPayment()
        }

        requireView().findViewById<TextView>(R.id.titleSeePreviewEditEvent)?.setOnClickListener {
            presenter.showPreview()
        }
    }

    /**
     * Because setText also fires TextWatcher callbacks, showTitleAndDescription writes the
     * restored values back into the presenter as well.
     */
    private fun initTextWatcher() {
        requireView().findViewById<TextInputEditText>(R.id.editTextTitleEditEvent)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // onTextChanged fires on each keystroke, so presenter.title always mirrors the field,
            // and is null only when s is null.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.title = s?.toString()
            }


        })

        requireView().findViewById<EditText>(R.id.editTextDescription)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.description = s?.toString()
            }
        })

    }

    override fun finishEvent() { }

    /**
     * Null arguments produce empty fields.
     */
    override fun showTitleAndDescription(title: String?, description: String?) {
        requireView().findViewById<TextInputEditText>(R.id.editTextTitleEditEvent)?.setText(title)
        requireView().findViewById<EditText>(R.id.editTextDescription)?.setText(description)
    }

    /**
     * Passing null clears the error shown on the title input layout.
     */
    override fun errorEmptyTitle(error: String?) {
        requireView().findViewById<TextInputLayout>(R.id.textInputLayTitle).error = error
    }

    override fun setDescription(text: String) {
        requireView().findViewById<TextView>(R.id.descriptionPaymentChange)?.text = text
    }

    /**
     * Swaps the chevron icon for the place text; nothing here restores the chevron later.
     */
    override fun setPlace(place: String) {
        requireView().findViewById<ImageView>(R.id.iconPlaceItemShevroneEditEvent)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.descrPlaceItemEditEvent)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.descrPlaceItemEditEvent)?.text = place



    }

    // After a date is chosen, the time for that date is asked right away
    private val callbackDatePicker: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener {_, year, month, dayOfMonth ->
        presenter.setDate(year, month, dayOfMonth)
        // Passing the separate listener routes this time to setAdditionalTimaForDate, so the
        // presenter can tell it apart from a standalone time change.
        showTimePicker(callbackTimePickerAdditinalForDate, false)
    }

    /**
     * Handles time picked directly from the time row, independent of any date selection.
     */
    private val callbackTimePicker: BottomSheetTimePickerDialog.OnTimeSetListener = BottomSheetTimePickerDialog.OnTimeSetListener {_, hourOfDay, minute ->
        presenter.setTime(hourOfDay, minute)

    }

    /**
     * Handles only the time picked right after a date, and is opened solely by callbackDatePicker.
     */
    private val callbackTimePickerAdditinalForDate: BottomSheetTimePickerDialog.OnTimeSetListener = BottomSheetTimePickerDialog.OnTimeSetListener {_, hourOfDay, minute ->
        presenter.setAdditionalTimaForDate(hourOfDay, minute)
    }
}
