/*
 * Maps presenter, view and strategy classes to the objects the MVP framework looks up for them,
 * using three static maps filled once when the companion is first used. Presenter classes lead to
 * view state providers, view classes lead to one-element lists of presenter binders, and strategy
 * classes lead to a single strategy instance each. The three public lookups only read these maps.
 * They never build an entry lazily, so any class that init did not register gets null. A new
 * screen becomes visible to these lookups only after its imports and a put in the matching block
 * of init are added.
 */
package com.arellomobile.mvp

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.dravofen.streetvoice.screens.activ.presenter.ActivePresenter
import com.dravofen.streetvoice.screens.activ.presenter.`ActivePresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.activ.presenter.ActiveRouterPresenter
import com.dravofen.streetvoice.screens.activ.presenter.`ActiveRouterPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.activ.view.ActiveFragment
import com.dravofen.streetvoice.screens.activ.view.`ActiveFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.activ.view.ActiveRouterFragment
import com.dravofen.streetvoice.screens.activ.view.`ActiveRouterFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.event.AddEventFragment
import com.dravofen.streetvoice.screens.add.event.`AddEventFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.event.AddEventPresenter
import com.dravofen.streetvoice.screens.add.event.`AddEventPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.add.mission.AddMissionFragment
import com.dravofen.streetvoice.screens.add.mission.`AddMissionFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.mission.AddMissionPresenter
import com.dravofen.streetvoice.screens.add.mission.`AddMissionPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.add.mission.preview.MissionPreviewFragment
import com.dravofen.streetvoice.screens.add.mission.preview.`MissionPreviewFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.mission.preview.MissionPreviewPresenter
import com.dravofen.streetvoice.screens.add.mission.preview.`MissionPreviewPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.add.router.AddRouterFragment
import com.dravofen.streetvoice.screens.add.router.`AddRouterFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.router.AddRouterPresenter
import com.dravofen.streetvoice.screens.add.router.`AddRouterPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.add.video.AddVideoFragment
import com.dravofen.streetvoice.screens.add.video.`AddVideoFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.add.video.AddVideoPresenter
import com.dravofen.streetvoice.screens.add.video.`AddVideoPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.booking.BookingFragment
import com.dravofen.streetvoice.screens.booking.`BookingFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.booking.BookingPresenter
import com.dravofen.streetvoice.screens.booking.`BookingPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.chat.fragments.ChatSettingsFragment
import com.dravofen.streetvoice.screens.chat.fragments.`ChatSettingsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.chat.fragments.ChatsFragment
import com.dravofen.streetvoice.screens.chat.fragments.`ChatsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.chat.fragments.MessagesFragment
import com.dravofen.streetvoice.screens.chat.fragments.`MessagesFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.chat.presenters.ChatSettingsPresenter
import com.dravofen.streetvoice.screens.chat.presenters.`ChatSettingsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.chat.presenters.ChatsPresenter
import com.dravofen.streetvoice.screens.chat.presenters.`ChatsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter
import com.dravofen.streetvoice.screens.chat.presenters.`MessagesPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.comments.CommentsFragment
import com.dravofen.streetvoice.screens.comments.`CommentsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.comments.CommentsPresenter
import com.dravofen.streetvoice.screens.comments.`CommentsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.events.presenter.DetailEventPresenter
import com.dravofen.streetvoice.screens.events.presenter.`DetailEventPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.events.presenter.DetailVideoPresenter
import com.dravofen.streetvoice.screens.events.presenter.`DetailVideoPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.events.presenter.EventsPresenter
import com.dravofen.streetvoice.screens.events.presenter.`EventsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailEventFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.`DetailEventFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.events.ui.fragments.DetailVideoFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.`DetailVideoFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.events.ui.fragments.EventsFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.`EventsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.events.ui.fragments.ProfileEventsFragment
import com.dravofen.streetvoice.screens.events.ui.fragments.`ProfileEventsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.full_screen.FullScreenImageFragment
import com.dravofen.streetvoice.screens.full_screen.`FullScreenImageFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.full_screen.FullScreenImagePresenter
import com.dravofen.streetvoice.screens.full_screen.`FullScreenImagePresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.payment.AddPaymentFragment
import com.dravofen.streetvoice.screens.payment.`AddPaymentFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.payment.AddPaymentPresenter
import com.dravofen.streetvoice.screens.payment.`AddPaymentPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.payment.PaymentsFragment
import com.dravofen.streetvoice.screens.payment.`PaymentsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.payment.PaymentsPresenter
import com.dravofen.streetvoice.screens.payment.`PaymentsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.payment.router.PaymentSourceFragment
import com.dravofen.streetvoice.screens.payment.router.`PaymentSourceFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.payment.router.PaymentSourcePresenter
import com.dravofen.streetvoice.screens.payment.router.`PaymentSourcePresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfileChangedPasswordPresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfileChangedPasswordPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfileEditPresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfileEditPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfileFollowersPresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfileFollowersPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfilePresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfilePresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfileSettingsPresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfileSettingsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.presenter.ProfileVideoPresenter
import com.dravofen.streetvoice.screens.profile.presenter.`ProfileVideoPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.profile.view.ProfileChangeTypeFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileChangeTypeFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileChangedPasswordFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileChangedPasswordFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileEditFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileEditFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileFollowersFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileFollowersFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileSettingsFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileSettingsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.profile.view.ProfileVideoFragment
import com.dravofen.streetvoice.screens.profile.view.`ProfileVideoFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.radar.presenter.RadarEventsPresenter
import com.dravofen.streetvoice.screens.radar.presenter.`RadarEventsPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.radar.presenter.RadarRouterPresenter
import com.dravofen.streetvoice.screens.radar.presenter.`RadarRouterPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.radar.ui.RadarFragment
import com.dravofen.streetvoice.screens.radar.ui.`RadarFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.radar.ui.RadarMapFragment
import com.dravofen.streetvoice.screens.radar.ui.`RadarMapFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.presenter.LoginPresenter
import com.dravofen.streetvoice.screens.registration.presenter.`LoginPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.registration.presenter.LoginRouterPresenter
import com.dravofen.streetvoice.screens.registration.presenter.`LoginRouterPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.registration.presenter.RegistrationPresenter
import com.dravofen.streetvoice.screens.registration.presenter.`RegistrationPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.registration.presenter.ResetPassPresenter
import com.dravofen.streetvoice.screens.registration.presenter.`ResetPassPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.registration.view.activity.RegistrationRouterActivity
import com.dravofen.streetvoice.screens.registration.view.activity.`RegistrationRouterActivity$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.LogAndRegistrationFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`LogAndRegistrationFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.LogInFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`LogInFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.PasswordRecoveryFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`PasswordRecoveryFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationChooseTypeFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`RegistrationChooseTypeFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`RegistrationFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.registration.view.fragments.RegistrationNameFragment
import com.dravofen.streetvoice.screens.registration.view.fragments.`RegistrationNameFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.presenter.MusiciansPresenter
import com.dravofen.streetvoice.screens.search.presenter.`MusiciansPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.search.presenter.SearchLocationPresenter
import com.dravofen.streetvoice.screens.search.presenter.`SearchLocationPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.search.presenter.SearchPresenter
import com.dravofen.streetvoice.screens.search.presenter.`SearchPresenter$$ViewStateProvider`
import com.dravofen.streetvoice.screens.search.ui.LastEventsFragment
import com.dravofen.streetvoice.screens.search.ui.`LastEventsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.PopularMusiciansFragment
import com.dravofen.streetvoice.screens.search.ui.`PopularMusiciansFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.SearchDefaultFragment
import com.dravofen.streetvoice.screens.search.ui.`SearchDefaultFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.SearchEventsFragment
import com.dravofen.streetvoice.screens.search.ui.`SearchEventsFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.SearchLocationFragment
import com.dravofen.streetvoice.screens.search.ui.`SearchLocationFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.SearchMusiciansFragment
import com.dravofen.streetvoice.screens.search.ui.`SearchMusiciansFragment$$PresentersBinder`
import com.dravofen.streetvoice.screens.search.ui.SearchRouterRouterFragment
import com.dravofen.streetvoice.screens.search.ui.`SearchRouterRouterFragment$$PresentersBinder`

/**
 * Stands in for the class moxy-compiler would generate (no annotation processors run here).
 * Moxy 1.5.5 calls it statically: presenter class -> new view state, view class -> its own
 * presenter binders (MvpProcessor walks the superclasses while this returns null), strategy
 * class -> shared strategy instance.
 */
class MoxyReflector {

    /**
     * All state lives in the companion, whose fields and init block run as part of JVM class
     * initialization. That happens once, on first use of MoxyReflector, under the JVM's class-init
     * lock. So every map write in init finishes before any lookup can run, and afterwards the maps
     * are only read, never changed.
     */
    companion object {
        /**
         * Keyed by the exact presenter Class. HashMap compares Class objects by identity, so a
         * subclass of a registered presenter is a different key and finds nothing under its
         * parent's entry. Init registers 34 presenters here, each once.
         */
        private val viewStateProviders = HashMap<Class<*>, ViewStateProvider>()
        /**
         * Values are typed List<Any>, so this file never names a binder base type and callers must
         * cast each element. Every list built in init holds exactly one binder, the one for the
         * key class itself. Binders belonging to superclasses are not merged into it.
         */
        private val presenterBinders = HashMap<Class<*>, List<Any>>()
        /**
         * One instance per strategy class, stored as Any. Init registers exactly three, and
         * nothing later adds to or replaces them.
         */
        private val strategies = HashMap<Class<*>, Any>()

        /**
         * Every provider, binder and strategy is constructed eagerly here, 80 objects in all (34 +
         * 43 + 3), on the first touch of MoxyReflector. If any of those constructors throws, class
         * initialization fails with ExceptionInInitializerError. Every later use of the class then
         * fails with NoClassDefFoundError, so a single faulty constructor disables all three
         * lookups for every screen.
         */
        init {
            // Each line pairs a presenter class with the provider of the same name plus the
            // $$ViewStateProvider suffix. The order of lines inside a block has no effect on
            // lookups, since HashMap keeps no order. A repeated key would silently keep only the
            // later value; none is repeated.
            viewStateProviders[ActivePresenter::class.java] = `ActivePresenter$$ViewStateProvider`()
            viewStateProviders[ActiveRouterPresenter::class.java] = `ActiveRouterPresenter$$ViewStateProvider`()
            viewStateProviders[AddEventPresenter::class.java] = `AddEventPresenter$$ViewStateProvider`()
            viewStateProviders[AddMissionPresenter::class.java] = `AddMissionPresenter$$ViewStateProvider`()
            viewStateProviders[MissionPreviewPresenter::class.java] = `MissionPreviewPresenter$$ViewStateProvider`()
            viewStateProviders[AddRouterPresenter::class.java] = `AddRouterPresenter$$ViewStateProvider`()
            viewStateProviders[AddVideoPresenter::class.java] = `AddVideoPresenter$$ViewStateProvider`()
            viewStateProviders[BookingPresenter::class.java] = `BookingPresenter$$ViewStateProvider`()
            viewStateProviders[ChatSettingsPresenter::class.java] = `ChatSettingsPresenter$$ViewStateProvider`()
            viewStateProviders[ChatsPresenter::class.java] = `ChatsPresenter$$ViewStateProvider`()
            viewStateProviders[MessagesPresenter::class.java] = `MessagesPresenter$$ViewStateProvider`()
            viewStateProviders[CommentsPresenter::class.java] = `CommentsPresenter$$ViewStateProvider`()
            viewStateProviders[DetailEventPresenter::class.java] = `DetailEventPresenter$$ViewStateProvider`()
            viewStateProviders[DetailVideoPresenter::class.java] = `DetailVideoPresenter$$ViewStateProvider`()
            // Keys are Class objects rather than names, so EventsPresenter, DetailEventPresenter
            // and DetailVideoPresenter are three unrelated entries despite their overlapping
            // names.
            viewStateProviders[EventsPresenter::class.java] = `EventsPresenter$$ViewStateProvider`()
            viewStateProviders[FullScreenImagePresenter::class.java] = `FullScreenImagePresenter$$ViewStateProvider`()
            viewStateProviders[AddPaymentPresenter::class.java] = `AddPaymentPresenter$$ViewStateProvider`()
            viewStateProviders[PaymentsPresenter::class.java] = `PaymentsPresenter$$ViewStateProvider`()
            viewStateProviders[PaymentSourcePresenter::class.java] = `PaymentSourcePresenter$$ViewStateProvider`()
            viewStateProviders[ProfileChangedPasswordPresenter::class.java] = `ProfileChangedPasswordPresenter$$ViewStateProvider`()
            viewStateProviders[ProfileEditPresenter::class.java] = `ProfileEditPresenter$$ViewStateProvider`()
            viewStateProviders[ProfileFollowersPresenter::class.java] = `ProfileFollowersPresenter$$ViewStateProvider`()
            viewStateProviders[ProfilePresenter::class.java] = `ProfilePresenter$$ViewStateProvider`()
            viewStateProviders[ProfileSettingsPresenter::class.java] = `ProfileSettingsPresenter$$ViewStateProvider`()
            viewStateProviders[ProfileVideoPresenter::class.java] = `ProfileVideoPresenter$$ViewStateProvider`()
            viewStateProviders[RadarEventsPresenter::class.java] = `RadarEventsPresenter$$ViewStateProvider`()
            viewStateProviders[RadarRouterPresenter::class.java] = `RadarRouterPresenter$$ViewStateProvider`()
            viewStateProviders[LoginPresenter::class.java] = `LoginPresenter$$ViewStateProvider`()
            viewStateProviders[LoginRouterPresenter::class.java] = `LoginRouterPresenter$$ViewStateProvider`()
            viewStateProviders[RegistrationPresenter::class.java] = `RegistrationPresenter$$ViewStateProvider`()
            viewStateProviders[ResetPassPresenter::class.java] = `ResetPassPresenter$$ViewStateProvider`()
            viewStateProviders[MusiciansPresenter::class.java] = `MusiciansPresenter$$ViewStateProvider`()
            viewStateProviders[SearchLocationPresenter::class.java] = `SearchLocationPresenter$$ViewStateProvider`()
            // This ends the provider block. Any presenter class not listed above makes
            // getViewState return null for it.
            viewStateProviders[SearchPresenter::class.java] = `SearchPresenter$$ViewStateProvider`()

            // Each view class maps to a read-only list built by listOf with its own binder as the
            // only element. The key is the exact class, so a subclass of a registered view is a
            // separate key and is not found under its parent's entry.
            presenterBinders[ActiveFragment::class.java] = listOf<Any>(`ActiveFragment$$PresentersBinder`())
            // Binder objects created here are shared. Every lookup for the same view class returns
            // this same list holding the same binder, so one binder instance serves every instance
            // of that view class alive at once.
            presenterBinders[ActiveRouterFragment::class.java] = listOf<Any>(`ActiveRouterFragment$$PresentersBinder`())
            presenterBinders[AddEventFragment::class.java] = listOf<Any>(`AddEventFragment$$PresentersBinder`())
            presenterBinders[AddMissionFragment::class.java] = listOf<Any>(`AddMissionFragment$$PresentersBinder`())
            presenterBinders[MissionPreviewFragment::class.java] = listOf<Any>(`MissionPreviewFragment$$PresentersBinder`())
            presenterBinders[AddRouterFragment::class.java] = listOf<Any>(`AddRouterFragment$$PresentersBinder`())
            presenterBinders[AddVideoFragment::class.java] = listOf<Any>(`AddVideoFragment$$PresentersBinder`())
            presenterBinders[BookingFragment::class.java] = listOf<Any>(`BookingFragment$$PresentersBinder`())
            presenterBinders[ChatSettingsFragment::class.java] = listOf<Any>(`ChatSettingsFragment$$PresentersBinder`())
            presenterBinders[ChatsFragment::class.java] = listOf<Any>(`ChatsFragment$$PresentersBinder`())
            presenterBinders[MessagesFragment::class.java] = listOf<Any>(`MessagesFragment$$PresentersBinder`())
            presenterBinders[CommentsFragment::class.java] = listOf<Any>(`CommentsFragment$$PresentersBinder`())
            presenterBinders[DetailEventFragment::class.java] = listOf<Any>(`DetailEventFragment$$PresentersBinder`())
            presenterBinders[DetailVideoFragment::class.java] = listOf<Any>(`DetailVideoFragment$$PresentersBinder`())
            presenterBinders[EventsFragment::class.java] = listOf<Any>(`EventsFragment$$PresentersBinder`())
            // ProfileEventsFragment, like ProfileChangeTypeFragment and several other views here,
            // has no presenter of matching name in viewStateProviders. The two maps are filled
            // independently, and nothing in this code checks that they line up.
            presenterBinders[ProfileEventsFragment::class.java] = listOf<Any>(`ProfileEventsFragment$$PresentersBinder`())
            presenterBinders[FullScreenImageFragment::class.java] = listOf<Any>(`FullScreenImageFragment$$PresentersBinder`())
            presenterBinders[AddPaymentFragment::class.java] = listOf<Any>(`AddPaymentFragment$$PresentersBinder`())
            presenterBinders[PaymentsFragment::class.java] = listOf<Any>(`PaymentsFragment$$PresentersBinder`())
            presenterBinders[PaymentSourceFragment::class.java] = listOf<Any>(`PaymentSourceFragment$$PresentersBinder`())
            presenterBinders[ProfileChangeTypeFragment::class.java] = listOf<Any>(`ProfileChangeTypeFragment$$PresentersBinder`())
            presenterBinders[ProfileChangedPasswordFragment::class.java] = listOf<Any>(`ProfileChangedPasswordFragment$$PresentersBinder`())
            presenterBinders[ProfileEditFragment::class.java] = listOf<Any>(`ProfileEditFragment$$PresentersBinder`())
            presenterBinders[ProfileFollowersFragment::class.java] = listOf<Any>(`ProfileFollowersFragment$$PresentersBinder`())
            presenterBinders[ProfileFragment::class.java] = listOf<Any>(`ProfileFragment$$PresentersBinder`())
            presenterBinders[ProfileSettingsFragment::class.java] = listOf<Any>(`ProfileSettingsFragment$$PresentersBinder`())
            presenterBinders[ProfileVideoFragment::class.java] = listOf<Any>(`ProfileVideoFragment$$PresentersBinder`())
            presenterBinders[RadarFragment::class.java] = listOf<Any>(`RadarFragment$$PresentersBinder`())
            presenterBinders[RadarMapFragment::class.java] = listOf<Any>(`RadarMapFragment$$PresentersBinder`())
            // An activity sits among the fragments here. The key is only a Class, so the kind of
            // view makes no difference to the lookup.
            presenterBinders[RegistrationRouterActivity::class.java] = listOf<Any>(`RegistrationRouterActivity$$PresentersBinder`())
            presenterBinders[LogAndRegistrationFragment::class.java] = listOf<Any>(`LogAndRegistrationFragment$$PresentersBinder`())
            presenterBinders[LogInFragment::class.java] = listOf<Any>(`LogInFragment$$PresentersBinder`())
            presenterBinders[PasswordRecoveryFragment::class.java] = listOf<Any>(`PasswordRecoveryFragment$$PresentersBinder`())
            presenterBinders[RegistrationChooseTypeFragment::class.java] = listOf<Any>(`RegistrationChooseTypeFragment$$PresentersBinder`())
            presenterBinders[RegistrationFragment::class.java] = listOf<Any>(`RegistrationFragment$$PresentersBinder`())
            presenterBinders[RegistrationNameFragment::class.java] = listOf<Any>(`RegistrationNameFragment$$PresentersBinder`())
            presenterBinders[LastEventsFragment::class.java] = listOf<Any>(`LastEventsFragment$$PresentersBinder`())
            presenterBinders[PopularMusiciansFragment::class.java] = listOf<Any>(`PopularMusiciansFragment$$PresentersBinder`())
            presenterBinders[SearchDefaultFragment::class.java] = listOf<Any>(`SearchDefaultFragment$$PresentersBinder`())
            presenterBinders[SearchEventsFragment::class.java] = listOf<Any>(`SearchEventsFragment$$PresentersBinder`())
            presenterBinders[SearchLocationFragment::class.java] = listOf<Any>(`SearchLocationFragment$$PresentersBinder`())
            presenterBinders[SearchMusiciansFragment::class.java] = listOf<Any>(`SearchMusiciansFragment$$PresentersBinder`())
            // This ends the binder block, with 43 view classes registered in total, each with one
            // binder.
            presenterBinders[SearchRouterRouterFragment::class.java] = listOf<Any>(`SearchRouterRouterFragment$$PresentersBinder`())

            // Each strategy is keyed by its own class and built with no arguments. The stored
            // value is always an instance of its key class, so a caller casting the result to the
            // class it asked for gets a matching object.
            strategies[AddToEndSingleStrategy::class.java] = AddToEndSingleStrategy()
            strategies[AddToEndStrategy::class.java] = AddToEndStrategy()
            // Only AddToEndSingleStrategy, AddToEndStrategy and SkipStrategy resolve. Any other
            // strategy class passed to getStrategy gets null.
            strategies[SkipStrategy::class.java] = SkipStrategy()
        }

        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? = viewStateProviders[presenterClass]?.viewState

        /**
         * Returns the stored list itself, not a copy, and the caller gets that same object on
         * every call. Example: ActiveFragment::class.java gives a list of size 1 holding its
         * binder, while a class absent from the map, including a subclass of ActiveFragment, gives
         * null. Any Class is accepted as the argument, not only fragments or activities.
         */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? = presenterBinders[delegated]

        /**
         * For AddToEndStrategy::class.java every call returns the one object built in init. Any
         * state a strategy object keeps is therefore shared by every view state that asks for that
         * strategy. The result is typed Any, so the caller casts it, and an unregistered strategy
         * class gives null rather than a new instance.
         */
        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? = strategies[strategyClass]
    }
}
