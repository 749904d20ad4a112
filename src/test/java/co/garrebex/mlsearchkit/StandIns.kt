package co.garrebex.mlsearchkit

import org.junit.rules.ExternalResource
import standin.searchkit.SearchKitServer

/** Starts the search kit's stand-in web services on 127.0.0.1 and points the kit at them. */
class StandIns : ExternalResource() {
    lateinit var server: SearchKitServer

    override fun before() {
        server = SearchKitServer()
        server.settings().forEach { (name, value) -> System.setProperty(name, value) }
    }

    override fun after() {
        server.settings().keys.forEach { System.clearProperty(it) }
        server.close()
    }
}
