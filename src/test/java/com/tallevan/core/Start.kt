/*
 * Starts the app as a person would see it, with a local content server, and saves a picture of the
 * launch screen. Credentials from AuthProvider open the server, and its address goes into a system
 * property before the launcher activity is built. After waiting for the catalogue cache file, it
 * fetches the catalogue through ApiClients and prints its sizes. The activity's decor view is then
 * drawn at the configured phone size into a PNG.
 */
package com.tallevan.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.cache.ApiClients
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ContentServer
import storage.AuthProvider

/**
 * The README's start (not a test; `mvn test` leaves it out by its name): the content server stand-in,
 * App and the manifest's launcher activity at a phone's size, drawn into target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The same user and password that the app reads through AuthProvider are given to the
        // server, so the app's requests are accepted.
        val (user, password) = AuthProvider.get(app)
        ContentServer(ContentServer.SAMPLE_DATA, user, password).use { server ->
            System.setProperty("content.server.url", server.url())
            // Fails at once if the manifest declares no launcher activity.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
            val cache = File(app.filesDir, "catalogue.json")
            // Polls at most 100 times, 100 ms apart (about ten seconds), for catalogue.json in the
            // app's files directory; the run goes on even if the file never appears.
            for (i in 1..100) if (!cache.exists()) Thread.sleep(100)
            // runBlocking lets the suspending catalogue call run on the test thread.
            val catalogue = runBlocking { ApiClients.inAppsManager.getInAppsHolder() }
            println("Content server stand-in at ${server.url()}: ${catalogue.data.packs.size} packs, ${catalogue.data.backgrounds.size} background sets")
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            // The path is relative to the working directory. PNG is lossless, so the quality value
            // 100 has no effect.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${activity.javaClass.simpleName} drawn at ${screen.width}x${screen.height} into target/start.png")
        }
    }
}
