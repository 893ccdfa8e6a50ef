package com.tallevan.core.ui.edit.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

class EditActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_IMAGE_URI = "image_uri"
        const val EXTRA_PROJECT_ID = "project_id"

        /** Opens the editor on the image; projectId is the saved project's id, or -1 for a new one. */
        fun start(activity: Activity, uri: Uri, projectId: Long) {
            activity.startActivity(Intent(activity, EditActivity::class.java)
                .putExtra(EXTRA_IMAGE_URI, uri)
                .putExtra(EXTRA_PROJECT_ID, projectId))
        }
    }
}
