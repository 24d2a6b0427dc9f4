package com.dravofen.streetvoice

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiServer
import java.io.File

/**
 * The app's start (README): the stand-in API server, then the launcher activity under Robolectric, followed to the
 * screen it opens; prints that screen's visible texts and writes a PNG of it. With -Dstart.email and
 * -Dstart.password, that user is registered on the server and the sign-in saved first.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ApiServer.start(Integer.getInteger("start.port", 0))
        try {
            Launcher.useServer(server)
            val email = System.getProperty("start.email")
            val password = System.getProperty("start.password")
            if (email != null && password != null) {
                App.component!!.api.register(email, password).blockingFirst()
                Launcher.saveSignIn(email, password)
            }
            val screen = Launcher.start()
            val png = File(System.getProperty("screenshot.dir", "."), "start.png")
            println("Screen: ${screen.javaClass.name}")
            Launcher.visibleTexts(screen.window.decorView).forEach { println("  $it") }
            println("Screenshot: ${Launcher.screenshot(screen, png)}")
        } finally {
            server.stop()
        }
    }
}
