/*
 * Shows a list of booking place rows for one user, driven by a Moxy presenter that pushes items
 * through setItems and loading state through showProgress. The user id travels in the fragment
 * arguments under the TAG key. The adapter is created in onViewCreated with the presenter as its
 * row listener, so setItems called before the view exists is ignored through the null adapter.
 */
package com.dravofen.streetvoice.screens.booking

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.base.ui.item.BaseItem

class BookingFragment : BaseFragment(), BookingView {
    companion object {
        const val TAG = "BookingFragment"

        fun instance(userId: String?): BookingFragment {
            val fragment = BookingFragment()

            val args = Bundle()
            // A null userId is stored as is, and providePresenter then falls back.
            args.putString(BookingFragment.TAG, userId)
            fragment.arguments = args

            return fragment
        }
    }

    @ProvidePresenter
    fun providePresenter(): BookingPresenter {
        // Example: instance(null) leaves a null argument, so App.profile?.userId is used, and if
        // that is null too the presenter gets "".
        val userId = arguments?.getString(BookingFragment.TAG) ?: App.profile?.userId ?: ""
        return BookingPresenter(userId)
    }

    @InjectPresenter
    lateinit var presenter: BookingPresenter

    var adapter: BookingPlaceInfoAdapter? = null

    override fun showProgress(show: Boolean) {
        // requireView throws if this is called while the fragment has no view.
        requireView().findViewById<FrameLayout>(R.id.progressBar)?.visibility =
                if (show) View.VISIBLE else View.GONE
    }

    override fun tag(): String =
            BookingFragment.TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = BookingPlaceInfoAdapter(context)
        // Row taps in the list go to the presenter.
        adapter?.let { it.listener = presenter }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be resolved.
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!
        dividerItemDecoration.setDrawable(divider)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(dividerItemDecoration)

        requireView().findViewById<LinearLayout>(R.id.btnBack)?.setOnClickListener {
            // Does nothing when the fragment is not attached, since fragmentManager is then null.
            fragmentManager?.popBackStack()
        }
    }

    override fun setItems(list: List<BaseItem>) {
        adapter?.setItems(list)
    }
}
