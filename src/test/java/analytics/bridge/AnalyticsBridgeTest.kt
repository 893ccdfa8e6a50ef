/*
 * Checks with Robolectric that AnalyticsBridge keeps handlers registered before the analytics
 * connector exists and later delivers messages both to them and to handlers added afterwards. The
 * connector is a reflection proxy that records logged events and echoes each one back to the
 * registered listener. That echo lets the test also see that the bridge's own logged events reach
 * no handler.
 */
package analytics.bridge

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener
import com.google.firebase.inject.Deferred
import events.EventHandler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsBridgeTest {
    /**
     * Implements interface T with a dynamic proxy that passes each call's method name and
     * arguments to answer. A call without arguments gets an empty array instead of null.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: arrayOf())
        } as T

    private fun event(name: String, origin: String) =
        Bundle().apply { putString("name", name); putBundle("params", Bundle().apply { putString("_o", origin) }) }

    @Test
    fun handlersWaitForTheConnectorThenEventsGoLive() {
        var whenAvailable: Deferred.DeferredHandler<AnalyticsConnector>? = null
        // The Deferred only captures its handler, so the connector stays missing until that
        // handler is run below.
        val bridge = AnalyticsBridge(Deferred { whenAvailable = it })
        val handled = mutableListOf<String>()
        val early = EventHandler { name, _ -> handled += "early:$name" }
        bridge.createListenerRegistrar().registerHandler(early)
        val logger = bridge.createEventListener()

        var listener: AnalyticsConnectorListener? = null
        val logged = mutableListOf<String>()
        val connector = fake<AnalyticsConnector> { method, args ->
            when (method) {
                "registerAnalyticsConnectorListener" -> {
                    listener = args[1] as AnalyticsConnectorListener
                    fake<AnalyticsConnectorHandle> { _, _ -> null }
                }
                "logEvent" -> {
                    logged += "${args[0]}:${args[1]}"
                    // Analytics reports each logged event back to the registered listener.
                    listener!!.onMessageTriggered(0, event(args[1] as String, args[0] as String))
                }
                else -> null
            }
        }
        // Makes the connector available after the early handler and the logger already exist; the
        // bridge's listener is registered through it here.
        whenAvailable!!.handle { connector }
        bridge.createListenerRegistrar().registerHandler { name, _ -> handled += "late:$name" }

        listener!!.onMessageTriggered(1, event("screen_view", "app"))
        logger.logEvent("crash", Bundle())
        // The crash event goes out with origin clx. Its echo carries that origin and added nothing
        // to handled.
        assertEquals(listOf("early:screen_view", "late:screen_view"), handled)
        assertEquals(listOf("clx:crash"), logged)
    }
}
