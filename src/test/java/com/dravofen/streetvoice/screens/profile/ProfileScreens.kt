package com.dravofen.streetvoice.screens.profile

import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dravofen.streetvoice.Launcher
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.screens.MainActivity
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import org.robolectric.Shadows.shadowOf

/** What the profile tests do on the screens: open them, read them, tap them. */
object ProfileScreens {

    fun main() = Launcher.start() as MainActivity

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun tap(view: View) {
        view.performClick()
        idle()
    }

    fun text(f: Fragment, id: Int) = f.view!!.findViewById<TextView>(id).text.toString()

    fun shown(f: Fragment, id: Int) = f.view!!.findViewById<View>(id).isShown

    /** The newest fragment of that class, once its view exists. */
    inline fun <reified T : Fragment> top(main: MainActivity): T {
        Launcher.waitUntil { main.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return main.supportFragmentManager.fragments.last { it is T } as T
    }

    /** The profile tab, once the profile (name) is shown. */
    fun ownProfile(main: MainActivity): ProfileFragment {
        tap(main.findViewById(R.id.mainTabProfile))
        return loaded(top(main))
    }

    fun loaded(f: ProfileFragment): ProfileFragment {
        Launcher.waitUntil { f.presenter.profile != null && text(f, R.id.profileName).isNotEmpty() }
        return f
    }

    /** Taps the button with that id in the dialog shown under that tag. */
    fun dialogTap(main: MainActivity, tag: String, id: Int) {
        Launcher.waitUntil { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        tap((main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).view!!.findViewById(id))
    }

    fun confirm(main: MainActivity) = dialogTap(main, "PopupFragment", R.id.popupAllowButton)

    /** The row views of a list, laid out. */
    fun rows(list: RecyclerView): List<View> {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }
}
