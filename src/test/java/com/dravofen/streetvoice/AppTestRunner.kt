package com.dravofen.streetvoice

import android.graphics.Bitmap
import com.arellomobile.mvp.MvpFacade
import com.arellomobile.mvp.PresenterStore
import com.arellomobile.mvp.PresentersCounter
import com.facebook.soloader.SoLoader
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * Robolectric, the host the app runs on here. Its lifecycle is created before the application, so it puts
 * SoLoader in test mode first: Fresco.initialize in App.onCreate needs that without a device's native libraries.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = HostLifecycle::class.java

    class HostLifecycle : DefaultTestLifecycle() {
        init {
            SoLoader.setInTestMode()
            // Moxy keeps presenters in statics, which outlive each test's application: each test starts with none.
            MvpFacade.getInstance().presenterStore = PresenterStore()
            MvpFacade.getInstance().presentersCounter = PresentersCounter()
            TestGeocoder.places.clear()
        }

        /**
         * Native graphics looks its Java classes up on the first buffer call and aborts the JVM if that lookup
         * fails on a worker thread (the app decodes images on them): the test thread makes that call first.
         */
        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        }
    }
}
