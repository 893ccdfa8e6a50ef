/*
 * Shows the user's saved projects in a two-column grid, newest first, and returns the chosen
 * project's id and background image to the caller. Loading and deleting run on an IO coroutine
 * scope that the activity owns and cancels in onDestroy, and results hop to the main thread with
 * withContext. A delete request opens a full-screen blurred popup whose content animates in only
 * after Picasso loads the preview. The listener and runnable objects are built with the same
 * arguments that the static companion functions take.
 */
package com.tallevan.core.ui.projects

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppPreferences
import app.databinding.ActivityProjectsBinding
import app.edit.ui.PopupWindowFactory
import app.image.getScreenSize
import app.image.hideKeyboard
import app.image.showEmptyState
import app.projects.ProjectsViewModel
import app.projects.listeners.PopupDismissRunnable
import app.projects.listeners.PopupCancelRunnable
import app.projects.listeners.ProjectPopupClickListener
import app.projects.listeners.ProjectPopupMenuClickListener
import app.projects.listeners.PreviewScaleRunnable
import app.projects.listeners.LayoutPlaceRunnable
import app.projects.listeners.LayoutFadeInRunnable
import app.projects.listeners.PopupFadeInRunnable
import app.projects.listeners.ProjectsActivityClickListener
import app.projects.listeners.ProjectsAdapter
import blur.BlurEffect
import com.tallevan.core.model.projects.model.Project
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R
import kotlin.coroutines.CoroutineContext

class ProjectsActivity : AppCompatActivity(), CoroutineScope, ProjectsAdapter.ProjectActionCallback {
    /**
     * Because coroutineContext delegates to this scope, every bare launch in the activity starts
     * on the IO dispatcher.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * The view model is built on first access, which happens inside the onResume coroutine on an
     * IO thread, not on the main thread.
     */
    private val viewModelHolder: Lazy<ProjectsViewModel> = lazy { ProjectsViewModel(AppPreferences(this)) }
    private var adapter: ProjectsAdapter? = null
    private lateinit var binding: ActivityProjectsBinding

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityProjectsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        binding.backBtn.setOnClickListener(ProjectsActivityClickListener(this))
        binding.projectsRecycler.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
    }

    /**
     * The list is rebuilt on every resume, so each return to this screen creates a new adapter.
     */
    override fun onResume() {
        hideKeyboard(this)
        super.onResume()
        launch {
            if (viewModelHolder.value.projects.isEmpty()) {
                withContext(Dispatchers.Main) { showEmptyState(binding.emptyProjectsText) }
            } else {
                // The order is by id, descending, so ids 1, 3, 2 display as 3, 2, 1.
                val models: MutableList<Project> = viewModelHolder.value.projects.sortedWith(Comparator { a, b -> compareValues(b.id, a.id) }).toMutableList()
                withContext(Dispatchers.Main) {
                    // The third argument is the screen width divided by 2.5 and truncated, so a
                    // 1080 px wide screen gives 432.
                    adapter = ProjectsAdapter(models, this@ProjectsActivity, (getScreenSize(this@ProjectsActivity).x / 2.5).toInt())
                    binding.projectsRecycler.adapter = adapter
                }
            }
        }
    }

    override fun onDestroy() {
        // The reloads and deletes launched here end with the screen.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Deletion only runs if onDeleteBtnClick is invoked from the popup; dismissing the popup
     * leaves the project and the list unchanged.
     */
    override fun onProjectDeleteRequested(project: Project) {
        showDeletePopup(project) {
            // The adapter row is removed only after removeProject returns on the IO thread.
            launch {
                viewModelHolder.value.removeProject(project.id)
                withContext(Dispatchers.Main) {
                    adapter?.removeProject(project)
                }
            }
        }
    }

    /**
     * The extras use the companion keys, so any reader of this result must use the same constants.
     */
    override fun onProjectOpened(id: Long, backgroundImageUri: String) {
        val intent: Intent = Intent().apply {
            putExtra(SAVED_PROJECT_ID, id)
            putExtra(SAVED_PROJECT_IMAGE_URI, backgroundImageUri)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The popup is sized to the root view and shown centred on it. Its content view is cast to
     * BlurView, so the layout's root must be a BlurView or the cast throws.
     */
    private fun showDeletePopup(project: Project, onDeleteBtnClick:() -> Unit) {
        val popupView: View = layoutInflater.inflate(R.layout.delete_saved_project_popup_layout, binding.root, false)
        val popupWindow: PopupWindow = PopupWindowFactory.createPopupWindow(popupView).apply {
            width = binding.root.width
            height = binding.root.height
            showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        }
        val popupImage: ImageView = popupWindow.contentView.findViewById(R.id.popupPreviewImage)
        val popupLayout: LinearLayout = popupWindow.contentView.findViewById(R.id.deleteProjectLayout)
        (popupWindow.contentView as BlurView).setupWith(binding.root)
            .setBlurRadius(20f)
            .setBlurAlgorithm(BlurEffect(this))
        // Once the preview is loaded, the popup content is animated in
        Picasso.get()
            .load(project.preview).resize((getScreenSize(this).x / 1.5).toInt(), 0)
            .centerInside().into(popupImage, PreviewLoadCallback(popupWindow, popupImage, this, popupLayout))
        popupWindow.contentView.setOnClickListener(ProjectPopupClickListener(popupWindow, this))
        popupLayout.setOnClickListener(ProjectPopupMenuClickListener(popupWindow, onDeleteBtnClick, this))
    }

    /**
     * It extends EmptyCallback, so a failed image load posts nothing and the popup content is
     * never animated in.
     */
    class PreviewLoadCallback(
        private val popupWindow: PopupWindow,
        private val popupImage: ImageView,
        private val activity: ProjectsActivity,
        private val popupLayout: LinearLayout
    ) : Callback.EmptyCallback() {
        override fun onSuccess() {
            // Posting to the image's queue defers the animation until the image has been laid out,
            // so its width and height are no longer zero.
            popupImage.post(PopupFadeInRunnable(popupWindow, popupImage, activity, popupLayout))
        }

        companion object {
            @JvmStatic
            fun showPopupAnimation(popupWindow: PopupWindow, popupImage: ImageView, activity: ProjectsActivity, popupLayout: LinearLayout) {
                // This animates the popup's content view to full opacity, and the preview-scaling
                // runnable is attached as the start action.
                popupWindow.contentView.animate()
                    .alpha(1.0f)
                    .withStartAction(PreviewScaleRunnable(popupImage, activity, popupLayout))
            }

            @JvmStatic
            fun centerLayoutBelowImage(popupLayout: LinearLayout, activity: ProjectsActivity, it: ImageView) {
                popupLayout.apply {
                    // This centres the layout horizontally, so a 1080 px screen and a 400 px
                    // layout give x = 340. It is placed twice its own height below the image's
                    // bottom edge.
                    x = (getScreenSize(activity).x - width) / 2f
                    y = it.y + it.height + height * 2
                }
            }

            @JvmStatic
            fun fadeInLayout(popupLayout: LinearLayout, activity: ProjectsActivity, it: ImageView) {
                popupLayout.animate().alpha(1.0f)
                    .withStartAction(LayoutPlaceRunnable(popupLayout, activity, it)).start()
            }

            @JvmStatic
            fun animatePreviewImage(popupImage: ImageView, activity: ProjectsActivity, popupLayout: LinearLayout) {
                popupImage.apply {
                    x = (getScreenSize(activity).x - width) / 2f
                    // The image is centred on the full screen size, not the popup, and then grows
                    // to 1.2 times its current scale before the layout fades in.
                    y = (getScreenSize(activity).y - height) / 2f
                    animate().scaleX(scaleX * 1.2f).scaleY(scaleY * 1.2f)
                        .withEndAction(LayoutFadeInRunnable(popupLayout, activity, popupImage))
                        .start()
                }
            }
        }
    }

    companion object {
        const val SAVED_PROJECT_ID = "saved_project_id"
        const val SAVED_PROJECT_IMAGE_URI = "SAVED_PROJECT_IMAGE_URI"

        @JvmStatic
        fun onBackClick(activity: ProjectsActivity, it: View) = activity.finish()

        @JvmStatic
        fun onPopupCloseClick(window: PopupWindow, activity: ProjectsActivity) {
            window.dismiss()
            hideKeyboard(activity)
        }

        @JvmStatic
        fun onPopupDismissClick(window: PopupWindow, activity: ProjectsActivity) {
            window.dismiss()
            hideKeyboard(activity)
        }

        @JvmStatic
        fun onPopupFadeOutClick(window: PopupWindow, activity: ProjectsActivity, it: View) {
            window.contentView
                .animate().alpha(0.0f)
                .withEndAction(PopupCancelRunnable(window, activity))
                .start()
        }

        @JvmStatic
        fun onDeleteConfirmClick(
            window: PopupWindow,
            onDeleteBtnClick: () -> Unit,
            activity: ProjectsActivity,
            it: View
        ) {
            window.contentView
                .animate().alpha(0.0f)
                .withEndAction(PopupDismissRunnable(window, activity))
            // The delete callback fires right away and does not wait for the fade-out. This means
            // the IO removal can start while the popup is still visible.
            onDeleteBtnClick()
        }
    }
}
