/*
 * Hosts the sign-in and registration flow: it shows an optional intro pager and swaps fragments
 * for login, registration, password recovery and terms. LoginRouterPresenter picks the first
 * screen by calling showIntro or showMain through its view state. Each show method first looks up
 * its fragment by tag and returns early if that fragment is already visible. Otherwise it hides
 * the soft keyboard and commits a new fragment under that same tag.
 */
package com.dravofen.streetvoice.screens.registration.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.activity.addWithAddBackStack
import com.dravofen.streetvoice.screens.base.ui.activity.replaceWithSlideInRight
import com.dravofen.streetvoice.screens.registration.interfaces.LoginRouterView
import com.dravofen.streetvoice.screens.registration.presenter.LoginRouterPresenter
import com.dravofen.streetvoice.screens.registration.view.fragments.LogAndRegistrationFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.LogInFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.PasswordRecoveryFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationChooseTypeFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationNameFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.ScrollerFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.TermsOfUseFragment
import kotlinx.android.synthetic.main.activity_registration.*

class RegistrationRouterActivity : BaseActivity(), LoginRouterView {

    // Moxy fills this through RegistrationRouterActivity$$PresentersBinder. It must not be read
    // before Moxy's attach has run, because a lateinit property throws if it is read unset.
    @InjectPresenter
    lateinit var presenter: LoginRouterPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
    }

    // This path runs on later starts: the login and registration fragment comes in directly, and
    // the permission check starts at once.
    override fun showMain() {
        fragmentTransaction().replaceWithSlideInRight(
            LogAndRegistrationFragment.instance(),
            "LOGIN_AND_REG_FRAG"
        )
        Utils.hideSoftKeyboard(this)
        presenter.checkPermissions(this)
    }

    // This path runs on the first start: the intro overlay covers the screen while the login
    // fragment is loaded beneath it, and permissions are checked only after the last page is
    // reached.
    override fun showIntro() {
        scroller?.visibility = View.VISIBLE
        // The adapter has four pages, and the fourth is the ScrollerFragment built with -1.
        val viewPagerAdapter = ScrollerAdapter(supportFragmentManager)
        viewPager?.adapter = viewPagerAdapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // The last page is index 3. When the pager settles there, the overlay is hidden
                // and the same permission check as in showMain runs.
                if (state == ViewPager.SCROLL_STATE_IDLE &&
                    viewPager?.currentItem == viewPagerAdapter.count - 1) {
                    scroller?.visibility = View.GONE
                    presenter.checkPermissions(this@RegistrationRouterActivity)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // This matches only while the user swipes from index 2 towards the last page. At
                // an offset of 0.5 the alpha is 1 - 0.6 = 0.4, so the overlay is already faded out
                // before the swipe ends.
                if (position == viewPagerAdapter.count - 2) {
                    scroller?.alpha = 1 - positionOffset * 1.2f
                }
            }

            override fun onPageSelected(position: Int) {
                pageIndicatorView?.onPageSelected(position)
            }
        })
        // The indicator shows 3 dots for 4 pages, so the final page has no dot of its own.
        pageIndicatorView.setCount(viewPagerAdapter.count - 1)
        // Jumping to the last page reaches the same idle-state handler, which hides the overlay
        // and checks permissions.
        textView?.setOnClickListener {
            viewPager?.currentItem = viewPagerAdapter.count - 1
        }
        // Loads the login fragment under the overlay, so it is already in place when the intro is
        // dismissed.
        fragmentTransaction().replaceWithSlideInRight(
            LogAndRegistrationFragment.instance(),
            "LOGIN_AND_REG_FRAG"
        )
    }

    // The activity is finished after MainActivity starts, so it is removed from the task and Back
    // does not return to it.
    fun showMainActivity() {
        startActivity(Intent(applicationContext, MainActivity::class.java))
        finish()
    }

    fun showRegistrationScreen() {
        val fragment = supportFragmentManager.findFragmentByTag(
            "REGISTER_FRAG")
        // This guard stops a repeated tap from stacking a second copy of the fragment. The tag
        // used here must match the one committed below.
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        // This screen and the login, recovery and terms screens use addWithAddBackStack. The two
        // registration name screens and the choose-type screen use replaceWithSlideInRight.
        fragmentTransaction().addWithAddBackStack(
            RegistrationFragment.instance(),
            "REGISTER_FRAG"
        )
    }

    fun showLogInScreen() {
        val fragment = supportFragmentManager.findFragmentByTag(
                "LOGIN_IN")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().addWithAddBackStack(
            LogInFragment.instance(),
            "LOGIN_IN"
        )
    }

    fun showPassRecovery() {
        val fragment = supportFragmentManager.findFragmentByTag(
                "PASS_RECOVERY_FRAG")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().addWithAddBackStack(
            PasswordRecoveryFragment.instance(),
            "PASS_RECOVERY_FRAG"
        )
    }

    fun showRegistrationName() {
        val fragment = supportFragmentManager.findFragmentByTag(
                "RegistrationNameFragment")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().replaceWithSlideInRight(
            RegistrationNameFragment.instance(),
            "RegistrationNameFragment"
        )
    }

    // Same as the overload above, but it passes the name into RegistrationNameFragment.instance.
    // Both overloads share one tag, so either one is skipped while the other's fragment is
    // visible.
    fun showRegistrationName(name: String) {
        val fragment = supportFragmentManager.findFragmentByTag(
                "RegistrationNameFragment")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().replaceWithSlideInRight(
            RegistrationNameFragment.instance(name),
            "RegistrationNameFragment"
        )
    }

    fun showRegistrationChooseType() {
        val fragment = supportFragmentManager.findFragmentByTag(
                "RegistrationChooseTypeFragment")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().replaceWithSlideInRight(
            RegistrationChooseTypeFragment.instance(),
            "RegistrationChooseTypeFragment"
        )
    }

    fun showTermsOfUseScreen() {
        val fragment = supportFragmentManager.findFragmentByTag(
                "TermsOfUseFragment")
        if (fragment != null && fragment.isVisible) {
            return
        }
        Utils.hideSoftKeyboard(this)
        fragmentTransaction().addWithAddBackStack(
            TermsOfUseFragment.instance(),
            "TermsOfUseFragment"
        )
    }

    // Builds its four fragments once per adapter instance. getItem hands out those same objects,
    // so position 3 always returns the -1 page.
    inner class ScrollerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        val fragments = listOf(
            ScrollerFragment.instance(1),
            ScrollerFragment.instance(2),
            ScrollerFragment.instance(3),
            ScrollerFragment.instance(-1))

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): ScrollerFragment = fragments[position]
    }

    companion object {
        /**
         * Starts this activity with a plain intent from any context. ScrollerActivity uses it to
         * leave its intro.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistrationRouterActivity::class.java))
        }
    }
}
