/*
 * Registration screen fragment that collects a name and a location, hands user actions to
 * RegistrationPresenter and applies the presenter's callbacks to its views. The presenter is built
 * by providePresenter from an optional string that instance(name) stores under KEY_MODEL. Click
 * listeners are attached once the view exists: save sends both text fields to update, the avatar
 * triggers pickImage and the location field triggers showMap. The RegistrationView callbacks then
 * fill fields, load the avatar with Glide, open MapsActivity or ask the host activity to switch
 * screens.
 */
package com.dravofen.streetvoice.screens.registration.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.add.MapsActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.registration.interfaces.RegistrationView
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity

import de.hdodenhof.circleimageview.CircleImageView

class RegistrationNameFragment : BaseFragment(), RegistrationView {

    @InjectPresenter(type = PresenterType.WEAK)
    lateinit var presenter: RegistrationPresenter

    /**
     * With instance() there are no arguments, so the presenter receives null. With instance(name)
     * it receives that name.
     */
    @ProvidePresenter(type = PresenterType.WEAK)
    internal fun providePresenter(): RegistrationPresenter = RegistrationPresenter(arguments?.getString(KEY_MODEL))

    override fun tag(): String {
        return TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners use requireView(), which throws before the view is created, so they are
        // set here rather than in onCreateView.
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.btnSave)?.setOnClickListener {
            // Both fields are read at click time, so the presenter gets whatever text is showing
            // at that moment, including text set through setName or setPlace.
            presenter.update(requireView().findViewById<TextInputEditText>(R.id.registrationEditTextName)?.text.toString(), requireView().findViewById<TextInputEditText>(R.id.registrationEditTextLocation)?.text.toString())
        }

        requireView().findViewById<CircleImageView>(R.id.imageView)?.setOnClickListener {
            presenter.pickImage()
        }

        // The location field is not opened directly on click. The presenter decides and calls back
        // through showMap.
        requireView().findViewById<TextInputEditText>(R.id.registrationEditTextLocation)?.setOnClickListener {
            presenter.showMap()
        }
    }

    companion object {
        const val TAG = "RegistrationNameFragment"
        const val KEY_MODEL = "key_model"
        fun instance() = RegistrationNameFragment()
        fun instance(name: String): RegistrationNameFragment {
            val fragment = RegistrationNameFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MODEL, name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The safe cast makes this a no-op when the host is not a RegistrationRouterActivity.
     */
    override fun showChooseTypeScreen() {
        (activity as? RegistrationRouterActivity)?.showRegistrationChooseType()
    }

    override fun showMainScreen() {

    }

    override fun showNameScreen() {

    }

    override fun updateImage(image: Uri) {
        // Skipped while the fragment has no activity, because Glide needs a live context.
        activity?.let {
            Glide.with(it).load(image).into(requireView().findViewById<CircleImageView>(R.id.imageView))
        }
    }

    override fun showMap() {
        startActivity(Intent(context, MapsActivity::class.java))
    }

    override fun setPlace(place: String) {
        requireView().findViewById<TextInputEditText>(R.id.registrationEditTextLocation).setText(place)
    }

    override fun setName(name: String) {
        requireView().findViewById<TextInputEditText>(R.id.registrationEditTextName)?.setText(name)
    }
}
