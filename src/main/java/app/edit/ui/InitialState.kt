/*
 * Default panel state of the editor screen. onCreate adds a ColorSelectHost strip to the fragment
 * container, and the public strip methods pass content changes on to it. While the state is
 * resumed, a share icon sits in the root ConstraintLayout; onPause removes it and the next
 * onResume builds a fresh one. Up and back both open a blurred overlay whose buttons save or
 * remove the project and then finish the activity, while a tap outside the buttons fades the
 * overlay out. The nested listener classes hold this state and forward to companion functions,
 * which can reach its private members.
 */
package app.edit.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import app.billing.purchase.BillingManager
import blur.BlurEffect
import app.colorfilter.PanelState
import colorfilter.ColorSelectHost
import app.edit.databinding.OverlayBinding
import app.image.PermissionHelper
import app.image.ViewUtils
import app.projects.ProjectsViewModel
import com.tallevan.core.model.projects.model.Project
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.ScreenAwareFrameLayout
import eightbitlab.com.blurview.BlurView
import resources.FeatureFlags
import resources.LayoutIds
import resources.ResourceIds
import resources.ViewIds

class InitialState(
    private var activity: EditActivity,
    private var projectsRepo: ProjectsViewModel
) : PanelState() {

    /**
     * Root of the activity's binding and the parent of both the share icon and the overlay; the
     * casts of their layoutParams to ConstraintLayout.LayoutParams rely on it being a
     * ConstraintLayout.
     */
    private val rootLayout = activity.binding.root

    /**
     * Created along with the state but only put on screen when onCreate commits it, so the
     * forwarding methods below assume onCreate has already run.
     */
    val stripFragment: ColorSelectHost = ColorSelectHost()

    override fun getExitAnim(): Int {
        return ResourceIds.exitAnim
    }

    override fun getEnterAnim(): Int {
        return ResourceIds.enterAnim
    }

    /**
     * SharingState is pushed only when storage permission is held; otherwise a short toast is
     * shown and this state stays on top.
     */
    override fun onActionButtonClicked() {
        if (!PermissionHelper.INSTANCE.hasStoragePermissions(activity)) {
            Toast.makeText(
                activity,
                "Can't share the image due to\nNo storage access permission granted.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            activity.pushState(SharingState(activity))
        }
    }

    override fun onBackPressed() {
        onUpButtonClicked()
    }

    /**
     * Reassigned on every onResume, so it points at the icon most recently added to rootLayout;
     * onPause removes that view but leaves the field set.
     */
    private var shareIcon: ImageView? = null
    override fun onCreate() {
        activity.supportFragmentManager
            .beginTransaction()
            .add(ViewIds.fragmentContainer, stripFragment)
            .commit()
    }

    override fun onPause() {
        super.onPause()

        removeShareIcon()
    }

    override fun onResume() {
        super.onResume()
        addShareIcon()
    }

    private fun addShareIcon() {
        // A new view and a new id are made on each resume, so repeated resume and pause cycles
        // never add the same view instance twice.
        shareIcon = ImageView(activity)
        shareIcon?.let {
            // A generated id gives the view an identity that ConstraintLayout constraints can
            // refer to.
            it.id = View.generateViewId()
            // Must come before reading layoutParams: addView gives the view the parent's default
            // ConstraintLayout.LayoutParams, and the cast on the next line depends on that.
            rootLayout.addView(it)
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // Sized from the preview container's current size, e.g. a 1080 by 600 container gives
            // a 540 by 600 icon; before that container is laid out, both values are 0.
            params.width = activity.binding.previewContainer.width / 2
            params.height = activity.binding.previewContainer.height
            params.endToStart = ViewIds.parentId
            params.bottomToBottom = ConstraintSet.PARENT_ID
            it.layoutParams = params
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The locked icon is used only when billing is not enabled and the premiumHint flag is
            // on; every other combination shows the normal share icon.
            it.setImageResource(
                if (!BillingManager.isEnabled()
                    && it.resources.getBoolean(FeatureFlags.premiumHint)
                ) {
                    ResourceIds.shareIconLocked
                } else {
                    ResourceIds.shareIcon
                }
            )
            it.setBackgroundResource(ResourceIds.shareIconBackground)
            it.setOnClickListener(ShareIconClickListener(this))
        }
    }

    private fun removeShareIcon() {
        rootLayout.removeView(shareIcon)
    }

    /**
     * Up does not leave the screen directly but shows the exit overlay, and onBackPressed is
     * routed here as well.
     */
    override fun onUpButtonClicked() {
        showOverlay()
    }

    /**
     * These methods forward to stripFragment and assume onCreate has already added it.
     */
    fun removeFromStrip(chosenContent: ScreenAwareFrameLayout) {
        stripFragment.removeContent(chosenContent)
    }

    fun hideContentStrip() {
        stripFragment.clearAdapter()
    }

    fun onRasterFlippedHorizontally(rasterContentView: RasterContentView) {
        stripFragment.flipHorizontally(rasterContentView)
    }

    fun onRasterFlippedVertically(rasterContentView: RasterContentView) {
        stripFragment.flipVertically(rasterContentView)
    }

    fun refreshContentStrip() {
        stripFragment.notifyContentChanged()
    }

    fun showContentStrip() {
        stripFragment.setUpContents()
    }

    private fun showOverlay() {
        // Null when the activity's project is not in the repository; the resume button is then
        // hidden and the button listener receives null.
        val project = projectsRepo.findProject(activity.projectId)
        val overlayRoot =
            LayoutInflater.from(activity).inflate(LayoutIds.overlay, null)
        val overlayBinding = OverlayBinding.bind(overlayRoot)
        if (project == null) {
            ViewUtils.hide(overlayBinding.resumeButton)
        }
        // The premium button is hidden when the premiumHint flag is on and billing is not enabled.
        if (activity.resources.getBoolean(FeatureFlags.premiumHint)
            && !BillingManager.isEnabled()
        ) {
            ViewUtils.hide(overlayBinding.premiumButton)
        }
        // Starts fully transparent so the animate() call at the end can fade it in once it has
        // been added; the BlurView blurs rootLayout behind it with radius 20 under the given
        // overlay color.
        overlayRoot.alpha = 0f
        (overlayRoot as BlurView).setupWith(rootLayout)
            .setOverlayColor(Color.parseColor("#AB000000"))
            .setBlurAlgorithm(BlurEffect(activity))
            .setBlurRadius(20f)

        // A single listener instance serves all three buttons and branches on the id of the
        // clicked view.
        val clickListener = OverlayButtonClickListener(
            overlayRoot,
            this,
            project
        )
        listOf<View>(
            overlayBinding.premiumButton,
            overlayBinding.resumeButton,
            overlayBinding.discardButton
        ).forEach {
            it.setOnClickListener(clickListener)
        }
        // A tap on the overlay root outside the buttons fades the overlay out and removes it,
        // which returns the editor to how it was.
        overlayBinding.root.setOnClickListener(OutsideClickListener(overlayRoot, this))
        rootLayout.addView(overlayRoot)
        // Read after addView for the same reason as in addShareIcon; the overlay is stretched to
        // match its parent and pinned to all four parent edges.
        val params = (overlayRoot.layoutParams as ConstraintLayout.LayoutParams)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.topToTop = ConstraintSet.PARENT_ID
        params.bottomToBottom = ConstraintSet.PARENT_ID
        params.leftToLeft = ConstraintSet.PARENT_ID
        params.rightToRight = ConstraintSet.PARENT_ID
        overlayRoot.layoutParams = params

        overlayRoot.animate()
            .alpha(1f)
            .start()
    }

    override fun toString(): String {
        return "InitialState"
    }

    /**
     * Holds the state so the companion function can reach its private onShareClicked.
     */
    private class ShareIconClickListener(private val state: InitialState) : View.OnClickListener {
        public override fun onClick(v: View) {
            Companion.onShareIconClick(state, v)
        }
    }

    /**
     * Keeps the project found when the overlay was shown, so the button action uses that snapshot
     * instead of looking the project up again.
     */
    private class OverlayButtonClickListener(
        private val overlayView: View,
        private val state: InitialState,
        private val project: Project?
    ) :
        View.OnClickListener {
        public override fun onClick(v: View) {
            Companion.onOverlayButtonClick(
                overlayView,
                state,
                project,
                v
            )
        }
    }

    /**
     * Runs as the end action of the fade-out, so the overlay leaves the hierarchy only after it
     * has turned transparent.
     */
    private class RemoveOverlayAction(
        private val state: InitialState,
        private val overlay: View
    ) :
        Runnable {
        public override fun run() {
            removeOverlay(
                state,
                overlay
            )
        }
    }

    private class OutsideClickListener(
        private val overlayRoot: View, private val state: InitialState
    ) :
        View.OnClickListener {
        public override fun onClick(v: View) {
            fadeOutOverlay(
                overlayRoot,
                state, v
            )
        }
    }

    /**
     * In the compact layout without billing, the purchase flow opens instead of sharing; otherwise
     * the project is saved and its earlier repository entry is removed.
     */
    private fun onShareClicked() {
        if (!BillingManager.isEnabled()
            && activity.resources.getBoolean(FeatureFlags.compactLayout)
        ) {
            activity.openPurchase(2)
        } else {
            // The icon stays disabled until the delayed block finishes, so a second tap within
            // those 100 ms cannot queue another save.
            shareIcon!!.isEnabled = false
            // Captured now, so the delayed block dismisses the popup window that existed at the
            // time of the click.
            val popupWindow = activity.popupWindow
            activity.binding.root.postDelayed({
                // The old project is looked up before saveProject and its id is removed
                // afterwards; when none existed, only the save happens.
                val oldProject =
                    projectsRepo.findProject(activity.projectId)
                activity.saveProject()
                if (oldProject != null) {
                    projectsRepo.removeProject(oldProject.id)
                }
                popupWindow.dismiss()
                shareIcon!!.isEnabled = true
            }, 100L)
        }
    }

    /**
     * Helpers reached through the listener classes; because they sit inside the class, they can
     * use its private activity, projectsRepo and rootLayout.
     */
    companion object {
        private fun onShareIconClick(state: InitialState, view: View) {
            state.onShareClicked()
        }

        private fun onOverlayButtonClick(
            overlayView: View,
            state: InitialState,
            project: Project?,
            view: View
        ) {
            // Disable the overlay's buttons and fade them out before leaving
            val overlayRoot = overlayView as BlurView
            (overlayRoot.getChildAt(0) as ViewGroup).children.forEach {
                it.isEnabled = false
            }

            overlayRoot.getChildAt(0).animate()
                .alpha(0f)
                .start()

            // The clicked view's id picks the action: removeButton saves and then removes the
            // captured project when it is non-null, keepButton only saves, and any other id saves
            // nothing. In every case the activity finishes at once, without waiting for the fade
            // started above.
            val id = view.id
            if (id == ViewIds.removeButton) {
                state.activity.saveProject()
                if (project != null) {
                    state.projectsRepo
                        .removeProject(project.id)
                }
            } else if (id == ViewIds.keepButton) {
                state.activity.saveProject()
            }
            state.activity.finish()
        }

        private fun removeOverlay(state: InitialState, overlay: View) {
            state.rootLayout.removeView(overlay)
        }

        /**
         * Removal waits for the animation's end action; until then the overlay stays in rootLayout
         * while it fades to transparent.
         */
        private fun fadeOutOverlay(overlayRoot: View, state: InitialState, v: View) {
            overlayRoot.animate()
                .alpha(0f)
                .withEndAction(RemoveOverlayAction(state, overlayRoot))
                .start()
        }
    }
}
