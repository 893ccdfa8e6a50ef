// Placeholder, built only while src/main/java's BackgroundsActivity.kt is left out (tools/left-out.txt):
// the screen's start, which MainActivity calls. Delete it once the real file compiles.
package com.tallevan.core.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

class BackgroundsActivity : AppCompatActivity() {
    companion object Launcher {
        fun start(from: AppCompatActivity, requestCode: Int, dataUri: Uri? = null) {
            from.startActivityForResult(Intent(from, BackgroundsActivity::class.java).setData(dataUri), requestCode)
        }
    }
}
