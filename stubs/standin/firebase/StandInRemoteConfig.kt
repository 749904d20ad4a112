// A stand-in Firebase Remote Config service, for runs and tests on this machine (the real one is
// Google's). It answers the REST fetch of a project's "firebase" namespace
// (POST /v1/projects/<project>/namespaces/firebase:fetch) with the values it holds, as entries,
// It binds 127.0.0.1.
//
// Start it alone with
//   mvn -o -q exec:java -Dexec.mainClass=standin.firebase.StandInRemoteConfigKt -Dexec.classpathScope=test -Dexec.args='limit_usage={"limit_cast_session":2,"limit_cast_date":10}'
// (each argument a key=value pair). Point the app at it with -Dfirebase.remoteconfig.url=<its url>.
package standin.firebase

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

class StandInRemoteConfig(private val values: Map<String, String>, port: Int = 0) : Closeable {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/v1/projects/") { exchange ->
            val fetch = exchange.requestMethod == "POST" && exchange.requestURI.path.endsWith("/namespaces/firebase:fetch")
            val body = if (fetch) JSONObject().put("entries", JSONObject(values)).put("state", "UPDATE").toString() else ""
            exchange.requestBody.readBytes()
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (fetch) 200 else 404, if (fetch) body.toByteArray().size.toLong() else -1)
            if (fetch) exchange.responseBody.use { it.write(body.toByteArray()) }
            exchange.close()
        }
        http.start()
    }

    override fun close() {
        http.stop(0)
    }
}

fun main(args: Array<String>) {
    val service = StandInRemoteConfig(args.associate { it.substringBefore('=') to it.substringAfter('=') })
    println("Stand-in Remote Config on ${service.url}: -Dfirebase.remoteconfig.url=${service.url}")
    Thread.currentThread().join()
}
