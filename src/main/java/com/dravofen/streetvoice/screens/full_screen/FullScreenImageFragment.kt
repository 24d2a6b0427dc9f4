/*
 * Shows one image full screen and acts as the view for FullScreenImagePresenter. instance stores
 * the URL in the arguments bundle, and providePresenter reads it back to build the presenter. Once
 * a view is attached, the presenter calls showImage, which loads that URL into imgFullScreen.
 */
package com.dravofen.streetvoice.screens.full_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment

class FullScreenImageFragment : BaseFragment(), FullScreenImageView {

    companion object {
        const val TAG = "FullScreenFragment"
        private var KEY_MODEL = "url_model"
        fun instance(url: String?): FullScreenImageFragment {
            val fragment = FullScreenImageFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MODEL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun tag(): String = TAG

    @InjectPresenter
    lateinit var presenter: FullScreenImagePresenter

    @ProvidePresenter
    internal fun providePresenter(): FullScreenImagePresenter {
        // Without an arguments bundle, as when the fragment was created other than through
        // instance, the presenter is built with its no-argument constructor instead of a stored
        // URL.
        return if (arguments != null) {
            FullScreenImagePresenter(arguments?.getString(KEY_MODEL))
        } else FullScreenImagePresenter()
    }

    override fun showImage(url: String?) {
        // Needs the layout inflated by onCreateView to exist already, because the lookup goes
        // through view!!.
        loadImage(view!!.findViewById<ImageView>(R.id.imgFullScreen), url, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_fullscreen_image, container, false)

}
