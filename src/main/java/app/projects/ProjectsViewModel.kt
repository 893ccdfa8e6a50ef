package app.projects

import android.graphics.Bitmap
import android.net.Uri
import app.cache.AppPreferences
import com.google.gson.Gson
import com.tallevan.core.model.projects.model.Project
import java.io.File

/**
 * The saved projects, kept in the preferences' saved-projects folder: `<id>.json` (the project as
 * Gson) next to `<id>.jpg` (its preview) and `<id>.background.<ext>` (its own copy of the background,
 * keeping the picture's extension, by which MainActivity accepts it when the project is opened).
 */
class ProjectsViewModel(preferences: AppPreferences) {
    private val dir: File = preferences.savedProjectsDir
    private val gson = Gson()

    /** Read from disk on each access. */
    val projects: List<Project>
        get() = dir.listFiles { file -> file.extension == "json" }.orEmpty().map { read(it) }

    fun findProject(id: Long): Project? = File(dir, "$id.json").takeIf { it.exists() }?.let { read(it) }

    /** Writes the preview, a copy of the background and the project, which points at both copies. */
    fun saveProject(project: Project, preview: Bitmap): Project {
        val image = File(dir, "${project.id}.jpg")
        image.outputStream().use { preview.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val source = File(Uri.parse(project.background.uri).path!!)
        val background = File(dir, "${project.id}.background.${source.extension}")
        source.copyTo(background, true)
        val saved = project.copy(
            background = project.background.copy(uri = Uri.fromFile(background).toString()),
            preview = Uri.fromFile(image).toString()
        )
        File(dir, "${project.id}.json").writeText(gson.toJson(saved))
        return saved
    }

    /** Deletes the project's files, its preview and background with it. */
    fun removeProject(id: Long) {
        dir.listFiles { file -> file.name.substringBefore('.') == id.toString() }?.forEach { it.delete() }
    }

    private fun read(file: File): Project = file.reader().use { gson.fromJson(it, Project::class.java) }
}
