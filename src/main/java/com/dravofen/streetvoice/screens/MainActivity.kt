/*
 * On first creation the launch extras choose the activity or the radar tab and may open a chat;
 * after recreation only the saved tab index is read back. Tab fragments are looked up by the tags
 * MAIN_TAB_0 to MAIN_TAB_4, so each one is created once and afterwards only hidden or shown.
 * currentTab drives both the tab highlight and whether the unread badge shows. Each resume fetches
 * the first page of chats, stores the summed unread count in App.unreadMessagesCount and redraws
 * the badge. Network calls share one CompositeDisposable, which is cleared in onDestroy.
 */
package com.dravofen.streetvoice.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.dravofen.streetvoice.App
import com.dravofen.streetvoice.R
import com.dravofen.streetvoice.common.utils.Utils
import com.dravofen.streetvoice.modules.api.ApiHelper
import com.dravofen.streetvoice.modules.api.models.Event
import com.dravofen.streetvoice.modules.api.models.Mission
import com.dravofen.streetvoice.modules.api.models.Video
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper
import com.dravofen.streetvoice.screens.activ.view.ActiveRouterFragment
import com.dravofen.streetvoice.screens.add.router.AddRouterActivity
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter
import com.dravofen.streetvoice.screens.base.ui.activity.BaseActivity
import com.dravofen.streetvoice.screens.base.ui.fragments.BaseFragment
import com.dravofen.streetvoice.screens.chat.ChatActivity
import com.dravofen.streetvoice.screens.comments.CommentsActivity
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailVideoFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.EventsFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileChangedPasswordFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileEditFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment
import com.dravofen.streetvoice.screens.radar.ui.RadarRouterFragment
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import com.dravofen.streetvoice.screens.search.ui.SearchRouterRouterFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Main screen: five tabs (radar, search, events, activity, own profile) kept in one container and
 * switched by hide/show, an add button for AddRouterActivity, and screens pushed on top of the
 * current tab with addFragment.
 */
class MainActivity : BaseActivity() {

    /**
     * Intent extra keys and the tab indices that code picks by number; the indices follow the
     * order of the tabs list built in onCreate.
     */
    companion object {
        private const val EXTRA_SCREEN = "screen"
        private const val EXTRA_CHAT = "chat"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_IMAGE = "image"
        private const val SCREEN_ACTIVITY = "activity"
        private const val KEY_TAB = "tab"

        private const val TAB_RADAR = 0
        /**
         * 3 because mainTabActivity is the fourth view in the tabs list.
         */
        private const val TAB_ACTIVITY = 3

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * Opens the main screen and, over it, the chat with that profile.
         */
        fun start(context: Context, chatProfileId: String?, name: String?, image: String?) {
            val intent = Intent(context, MainActivity::class.java)
            // A null chat id stays null in the extras, so onCreate opens no chat.
            intent.putExtra(EXTRA_CHAT, chatProfileId)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_IMAGE, image)
            context.startActivity(intent)
        }

        /**
         * screen "activity" opens the activity tab.
         */
        fun start(context: Context, screen: String?) {
            val intent = Intent(context, MainActivity::class.java)
            // Any other value, including null, opens the radar tab.
            intent.putExtra(EXTRA_SCREEN, screen)
            context.startActivity(intent)
        }
    }

    @Inject lateinit var apiHelper: ApiHelper
    @Inject lateinit var preferencesHelper: PreferencesHelper

    /**
     * Holds the push-token and unread-count requests, so clearing it stops their callbacks.
     */
    private val disposable = CompositeDisposable()
    /**
     * Index into tabs; written to KEY_TAB on save and read back after recreation.
     */
    private var currentTab = TAB_RADAR
    private lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the push-token call below, which uses apiHelper.
        App.component?.inject(this)
        setContentView(R.layout.activity_main)

        // This order fixes the indices 0 to 4 that tabFragment and the TAB_ constants rely on; the
        // profile tab is last, which showCount checks.
        tabs = listOf(R.id.mainTabRadar, R.id.mainTabSearch, R.id.mainTabEvents, R.id.mainTabActivity, R.id.mainTabProfile)
                .map { findViewById<TextView>(it) }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        findViewById<View>(R.id.mainAdd).setOnClickListener { AddRouterActivity.start(this) }
        // Signed in: the server sends this device's pushes from now on (LoginRouterPresenter removes the token).
        FirebaseInstanceId.getInstance().token?.let { token ->
            disposable.add(apiHelper.Profiles().addPushId(token).subscribeOn(Schedulers.io()).subscribe({ }, { }))
        }

        // Extras are read only on first creation, so a recreated activity does not open the chat a
        // second time.
        if (savedInstanceState == null) {
            selectTab(if (intent.getStringExtra(EXTRA_SCREEN) == SCREEN_ACTIVITY) TAB_ACTIVITY else TAB_RADAR)
            intent.getStringExtra(EXTRA_CHAT)?.let {
                // The chat opens as its own activity over this one; name and image may be null.
                ChatActivity.startChat(this, it, intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_IMAGE))
            }
        } else {
            // The fragment manager has restored the tab fragments; only the highlight is redrawn.
            currentTab = savedInstanceState.getInt(KEY_TAB, TAB_RADAR)
            // Only the colors are redrawn; the badge waits for onResume.
            markTab()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so the badge follows chats that were read while this screen was
        // hidden.
        loadUnreadCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the index is saved; the fragments themselves are restored by the fragment manager.
        outState.putInt(KEY_TAB, currentTab)
    }

    override fun onDestroy() {
        // Disposes pending requests so their callbacks no longer run once the activity is gone.
        disposable.clear()
        super.onDestroy()
    }

    /**
     * Closes the screens pushed over the current tab, then shows the chosen tab, creating its
     * fragment the first time.
     */
    private fun selectTab(index: Int) {
        // Pushed screens belong to the old tab. Popping inclusively from the first entry leaves
        // only tab fragments, and doing it immediately lets the hide and show below see that
        // state.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = fragmentTransaction()
        // Hides every other tab that exists already; tabs never opened have no fragment and are
        // skipped.
        tabs.indices.filter { it != index }.forEach { i ->
            supportFragmentManager.findFragmentByTag(tabTag(i))?.let { transaction.hide(it) }
        }
        val fragment = supportFragmentManager.findFragmentByTag(tabTag(index))
        if (fragment == null) {
            // First visit: the fragment is created under its tag, so later calls find it and only
            // show it.
            transaction.add(R.id.mainContainer, tabFragment(index), tabTag(index))
        } else {
            transaction.show(fragment)
        }
        // Allowing state loss keeps a tab click near onSaveInstanceState from throwing.
        transaction.commitAllowingStateLoss()
        // Set before markTab, which reads it.
        currentTab = index
        markTab()
    }

    /**
     * These tags are how tab fragments are found again, both on a tab switch and after recreation.
     */
    private fun tabTag(index: Int) = "MAIN_TAB_$index"

    /**
     * Any index above 3 gives the own profile, for example 4 for the last tab.
     */
    private fun tabFragment(index: Int): BaseFragment = when (index) {
        0 -> RadarRouterFragment.instance()
        1 -> SearchRouterRouterFragment.instance()
        2 -> EventsFragment.instance()
        3 -> ActiveRouterFragment.instance()
        else -> ProfileFragment.instance()
    }

    /**
     * Colors only: the selected tab gets colorPrimary and every other tab colorGrey.
     */
    private fun markTab() {
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (index == currentTab) R.color.colorPrimary else R.color.colorGrey))
        }
    }

    /**
     * App.unreadMessagesCount is the sum of the chats' unread counts; the badge on the profile
     * tab shows it until the own profile is opened.
     */
    private fun loadUnreadCount() {
        // Requests chats from offset 0, one page of BasePresenter.COUNT_STEP chats, and sums only
        // those. On failure the old count and badge stay as they were.
        disposable.add(apiHelper.Chat().getChats(0, BasePresenter.COUNT_STEP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ chats ->
                    App.unreadMessagesCount = chats.sumOf { it.unreadCount }
                    showCount()
                }, { }))
    }

    private fun showCount() {
        val badge = findViewById<TextView>(R.id.mainUnreadCount)
        // Counts above 99 show as 99+: 120 gives 99+, 7 gives 7.
        badge.text = if (App.unreadMessagesCount > 99) "99+" else App.unreadMessagesCount.toString()
        // Hidden when the count is 0 or while the last tab, the own profile, is selected.
        badge.visibility = if (App.unreadMessagesCount > 0 && currentTab != tabs.lastIndex) View.VISIBLE else View.GONE
    }

    /**
     * Pushes the screen over the current tab; Back removes it. The main container has its own id
     * because RadarRouterFragment places its pages in R.id.container through this activity's
     * fragment manager.
     */
    override fun addFragment(fragment: BaseFragment): Boolean {
        // Added over the visible tab without hiding it, and put on the back stack under the
        // fragment's own tag.
        fragmentTransaction().add(R.id.mainContainer, fragment, fragment.tag())
                .addToBackStack(fragment.tag())
                .commitAllowingStateLoss()
        Utils.hideSoftKeyboard(this)
        // Always true: every fragment is shown here.
        return true
    }

    /**
     * A pushed screen asks to close itself (e.g. after saving).
     */
    override fun onBack() {
        // Pops only the top pushed screen; the tab beneath stays as it was.
        supportFragmentManager.popBackStack()
    }

    /**
     * BasePresenter sends 401 here: back to registration, which clears the saved sign-in.
     */
    override fun logout() {
        RegistrationRouterActivity.start(this)
        // Finishing keeps Back on the registration screen from coming back here.
        finish()
    }

    /**
     * Only the view is hidden; App.unreadMessagesCount stays, so the next showCount can show the
     * badge again.
     */
    fun hideCount() {
        findViewById<TextView>(R.id.mainUnreadCount).visibility = View.GONE
    }

    /**
     * Any profile, the own one included, opens as a pushed screen, separate from the profile tab's
     * fragment.
     */
    fun showProfile(profileId: String?) {
        addFragment(ProfileFragment.instance(profileId))
    }

    fun showDetailEvent(eventId: String?, isPreview: Boolean) {
        addFragment(DetailEventFragment.instance(eventId, isPreview))
    }

    fun showDetailVideo(videoId: String?, isPreview: Boolean) {
        addFragment(DetailVideoFragment.instance(videoId, isPreview))
    }

    fun showComments(recordId: String?) {
        // Comments and the edit screens below open as separate activities, not as pushed
        // fragments.
        CommentsActivity.start(this, recordId)
    }

    fun showEditEvent(event: Event?) {
        AddRouterActivity.startEditEvent(this, event)
    }

    fun showEditVideo(video: Video?) {
        AddRouterActivity.startEditVideo(this, video)
    }

    fun showEditMission(mission: Mission?) {
        AddRouterActivity.startEditMission(this, mission)
    }

    fun showProfileSettings() {
        addFragment(ProfileSettingsFragment.instance())
    }

    fun showProfileEdit() {
        addFragment(ProfileEditFragment.instance())
    }

    fun showChangedPassword() {
        addFragment(ProfileChangedPasswordFragment.instance())
    }

    fun finishActivity() {
        finish()
    }
}
