package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import colorfilter.ColorSelectHost
import com.squareup.picasso.PicassoProvider
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A picked image of that size, as a file uri. */
fun pickedImage(width: Int, height: Int): Uri {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked${width}x$height.png")
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** The files that this process holds open now. */
fun openFiles(): List<File> = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { it.canonicalFile }.getOrNull() }

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper, step millis at a time, until the condition holds (work on other threads posts back to it). */
fun waitFor(step: Long = 10, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        idle(step)
    }
    idle()
}

/** Starts the editor as MainActivity does, and waits for its background. */
fun openEditor(uri: Uri, projectId: Long = -1L): EditActivity {
    // Robolectric creates the manifest's content providers only when asked.
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    EditActivity.start(caller, uri, projectId)
    val editor = Robolectric.buildActivity(EditActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    waitFor { editor.binding.cropImage.drawable != null && editor.binding.imageHolder.width > 0 }
    return editor
}

/** The strip of the first screen's panel: the background, the contents and the add item. */
fun EditActivity.strip(): RecyclerView = (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ColorSelectHost)
    .requireView().findViewById(R.id.recyclerView)
