package com.dravofen.streetvoice

import org.junit.rules.ExternalResource
import stubs.server.ApiServer

/**
 * A stand-in API server for each test (`@get:Rule val rule = ServerRule()`): started, with the app pointed at it
 * (Launcher.useServer), before the test's @Before methods run, and stopped after its @After methods.
 */
class ServerRule : ExternalResource() {

    lateinit var server: ApiServer
        private set

    override fun before() {
        server = ApiServer.start(0)
        Launcher.useServer(server)
    }

    override fun after() = server.stop()
}
