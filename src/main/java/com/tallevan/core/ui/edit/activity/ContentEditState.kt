/*
 * Drives the editor panel while a raster image, rasterized text or text item is in focus. Each of
 * withAssetImage, withRasterizedText, withTextStyle and startNewEdit calls reset first, so only
 * the last call's content survives; applyContentType then picks the control layout and button ids
 * that the base panel uses. onCreate shows the focused content from those fields, opens the panel
 * and, for a new edit, commits a content list fragment. onClick pushes child states on the
 * activity, with billing checks in front of some tools. A thumbnail view with a save popup appears
 * while the raster is modified, and onCleanup, onPause, onEnter and a thumbnail click remove it.
 */
package com.tallevan.core.ui.edit.activity

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.billing.purchase.BillingManager
import com.tallevan.core.ui.edit.utils.ImageProvider
import app.colorfilter.RasterGridFragment
import resources.AppResources
import resources.LayoutIds
import resources.ResourceIds
import resources.ViewIds
import states.BrushPanelState
import states.ColorPickerState
import states.FilterPanelState
import states.ShadowPanelState
import app.edit.ui.AnimatedPanel
import app.edit.ui.TextColorPickerState
import app.edit.ui.TextPreferencesState
import app.image.ViewUtils

/**
 * Edit state for raster image, rasterized text and text content.
 */
class ContentEditState(editActivity: EditActivity) : AnimatedPanel(editActivity) {

    /**
     * Kept so that onCleanup can dismiss the confirm dialog if the state exits while the dialog is
     * still open.
     */
    private var dialog: Dialog? = null
    /**
     * Set only by commitEdit. For edits that never commit it stays null.
     */
    private var contentList: RasterGridFragment? = null
    /**
     * Non-null only between addThumbnailView and removeThumbnailView, and addThumbnailView uses it
     * to avoid adding a second view.
     */
    private var thumbnailView: ImageView? = null
    private var imageProvider: ImageProvider? = null
    private var rasterEditable = false
    private var fontSize = 0
    private var typeface: Typeface? = null
    /**
     * Set by startNewEdit and cleared by onScreenTouch. reset leaves it alone, so a with... call
     * made after startNewEdit keeps the new-edit flow.
     */
    private var newEdit = false
    private var assetName = ""
    private val defaultIcon = ResourceIds.ic_content_action
    private var activeIcon = defaultIcon
    /**
     * Read once, at construction, from the activity binding.
     */
    private var bottomPanel = editActivity.binding.bottomControlsPanel

    private val isLocked: Boolean
        get() = BillingManager.isEnabled()

    /**
     * For example, with the editor ready and BillingManager enabled this is true, so onScreenTouch
     * opens purchase screen 3 and getExitAnim returns the locked icon.
     */
    private val isToolEnabled: Boolean
        get() = activity.isEditorReady && !isLocked

    private val canApplyRaster: Boolean
        get() = rasterEditable && !isLocked

    private fun updateButtonIcon(type: ContentType?) {
        activeIcon = if (rasterEditable) defaultIcon else ResourceIds.ic_content_action
        // Only the button that belongs to the given type gets a new image; a null type changes
        // nothing.
        when (type) {
            ContentType.RASTER_TYPE ->
                bottomPanel.findViewById<ImageButton>(ViewIds.raster_brush_button)?.setImageResource(activeIcon)
            ContentType.RASTERIZED_TEXT_TYPE ->
                bottomPanel.findViewById<ImageButton>(ViewIds.raster_text_brush_button)?.setImageResource(activeIcon)
            ContentType.TEXT_TYPE ->
                bottomPanel.findViewById<ImageButton>(ViewIds.text_clear_button)?.setImageResource(defaultIcon)
            else -> {}
        }
    }

    private fun applyImageProvider(view: View) {
        val provider = activity.saveFocusedRaster()
        // If commitEdit has not run, contentList is null and nothing is applied, but the
        // thumbnail is still removed.
        contentList?.applyImage(provider)
        removeThumbnailView()
    }

    private fun removeThumbnailView() {
        // Runs on every exit path, including when nothing was added. Clearing the field lets
        // addThumbnailView build a fresh view later. The save popup shown with it closes too.
        activity.binding.root.removeView(thumbnailView)
        thumbnailView = null
        activity.popupWindow.dismiss()
    }

    private fun showConfirmDialog() {
        val confirmDialog = AlertDialog.Builder(activity)
            .setTitle(AppResources.confirm_dialog_title)
            .setMessage(AppResources.confirm_dialog_message)
            .setPositiveButton(android.R.string.ok) { dialogInterface, which ->
                handleConfirmDelete(dialogInterface, which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(false)
            .create()
        dialog = confirmDialog
        ViewUtils.showDialog(confirmDialog)
    }

    private fun handleConfirmDelete(dialog: DialogInterface, which: Int) {
        // Any positive click clears the canvas and its state, and the which argument is ignored.
        activity.clearCanvasAndState()
    }

    /** Builds the content list panel for the given content type. */
    private fun createContentList(type: ContentType?): RasterGridFragment {
        val fragment: RasterGridFragment
        when (type) {
            ContentType.RASTER_TYPE,
            ContentType.RASTERIZED_TEXT_TYPE -> {
                fragment = RasterGridFragment.newInstance(assetName)
                val provider = imageProvider
                if (provider != null) {
                    fragment.withImageProvider(provider)
                }
            }
            ContentType.TEXT_TYPE -> {
                // withTextStyle must have been given a non-null typeface, or this throws a
                // NullPointerException.
                fragment = RasterGridFragment.newInstance("text_creation").withTypeface(typeface!!)
            }
            else -> {
                fragment = RasterGridFragment.newInstance()
            }
        }
        return fragment
    }

    override fun togglePanel(open: Boolean) {
        // Does nothing until applyContentType has run, so after startNewEdit or reset the panel
        // never animates and its icon is not updated.
        if (!additionalControlsShown) return
        super.togglePanel(open)
        updateButtonIcon(contentType)
    }

    /**
     * Clears only the content selection. newEdit, contentList, the thumbnail and the dialog stay
     * as they are.
     */
    fun reset() {
        contentType = null
        imageProvider = null
        assetName = ""
        fontSize = 0
        typeface = null
        additionalControlsShown = false
    }

    fun isNewEdit(): Boolean = newEdit

    override fun getExitAnim(): Int = if (isToolEnabled) ResourceIds.ic_apply_locked else ResourceIds.ic_apply

    override fun getEnterAnim(): Int = if (additionalControlsShown) ResourceIds.ic_additional_controls else 0

    /**
     * Called from onCreate for new edits. With startNewEdit the type is null, so createContentList
     * builds the plain newInstance() fragment.
     */
    fun commitEdit() {
        activity.hideContentStrip()
        contentList = createContentList(contentType)
        // contentList is stored before the fragment is shown so applyImageProvider can reach it.
        activity.showFragment(contentList!!).commit()
    }

    /**
     * No content type is set, so onCreate skips showing content and opening the panel and only
     * commits the content list.
     */
    fun startNewEdit(): ContentEditState {
        reset()
        newEdit = true
        additionalControlsShown = false
        return this
    }

    /**
     * assetName must not be null. provider may be null for createContentList, but onCreate then
     * throws at imageProvider!!.
     */
    fun withAssetImage(assetName: String?, provider: ImageProvider?): ContentEditState {
        reset()
        imageProvider = provider
        this.assetName = assetName!!
        applyContentType(ContentType.RASTER_TYPE)
        return this
    }

    fun withRasterizedText(assetName: String?, provider: ImageProvider?): ContentEditState {
        reset()
        imageProvider = provider
        this.assetName = assetName!!
        applyContentType(ContentType.RASTERIZED_TEXT_TYPE)
        return this
    }

    fun withTextStyle(fontSize: Int, typeface: Typeface?): ContentEditState {
        reset()
        this.fontSize = fontSize
        this.typeface = typeface
        applyContentType(ContentType.TEXT_TYPE)
        return this
    }

    private var contentType: ContentType? = null
    private var additionalControlsShown = false

    private fun applyContentType(type: ContentType) {
        contentType = type
        // These feed the base panel. For example, TEXT_TYPE gives text_controls and its three text
        // buttons.
        layoutRes = type.additionalLayoutId
        clickIds = type.additionalControlButtons
        additionalControlsShown = true
    }

    override fun onEnter() {
        updateButtonIcon(contentType)
        activity.attachPanel(this)
        // While the raster has unsaved changes, a thumbnail is shown together with save progress.
        // Otherwise any earlier thumbnail and popup are removed.
        if (activity.isRasterModified) {
            addThumbnailView()
            activity.showSaveProgress()
        } else {
            removeThumbnailView()
        }
    }

    override fun onActionButtonClicked() = onScreenTouch()

    override fun onBackPressed() {
        onScreenTouch()
    }

    /**
     * A new edit backs out through the activity and shows the content strip again. An existing
     * edit closes its panel and clears the flag, so a later togglePanel call does nothing.
     */
    override fun onCleanup() {
        if (newEdit) {
            activity.superOnBackPressed()
            activity.showContentStrip()
        } else {
            togglePanel(false)
            additionalControlsShown = false
        }
        val d = dialog
        if (d != null) {
            d.dismiss()
        }
        removeThumbnailView()
    }

    override fun onCreate() {
        // The canvas is enabled before the focused content is shown.
        activity.enableCanvas()
        // The content shown depends on the fields set by the last with... call. A null type shows
        // nothing here.
        when (contentType) {
            ContentType.RASTER_TYPE,
            ContentType.RASTERIZED_TEXT_TYPE -> {
                activity.showRasterContent(assetName, imageProvider!!)
            }
            ContentType.TEXT_TYPE -> {
                activity.onTextFocused(fontSize, typeface!!)
            }
            else -> {}
        }
        if (contentType != null) {
            togglePanel(true)
        }
        // New edits go straight to the content list after the canvas is enabled.
        if (newEdit) {
            commitEdit()
        }
    }

    override fun onClick(v: View) {
        // Clicks are ignored while no content is in focus, so pushed states can rely on it being
        // there.
        if (activity.contentInFocus == null) return
        val clickId = v.id
        when {
            clickId == ViewIds.raster_text_color_button ->
                activity.pushState(ColorPickerState(activity))
            clickId == ViewIds.raster_filter_button || clickId == ViewIds.raster_text_filter_button ->
                activity.pushState(FilterPanelState(activity))
            clickId == ViewIds.raster_brush_button || clickId == ViewIds.raster_text_brush_button -> {
                // While canApplyRaster is true, the brush buttons open purchase screen 1 instead
                // of the brush panel.
                if (canApplyRaster) {
                    activity.openPurchase(1)
                    return
                }
                activity.pushState(BrushPanelState(activity))
            }
            clickId == ViewIds.raster_shadow_button || clickId == ViewIds.raster_text_shadow_button -> {
                // The shadow panel opens only once the focused content has been laid out, and is
                // skipped otherwise.
                if (activity.contentInFocus?.isLaidOut != true) return
                activity.pushState(ShadowPanelState(activity))
            }
            clickId == ViewIds.text_preferences_button ->
                activity.pushState(TextPreferencesState(activity))
            clickId == ViewIds.text_color_button ->
                activity.pushState(TextColorPickerState(activity))
            clickId == ViewIds.text_clear_button -> {
                // The clear button follows the same purchase check as the brush. Otherwise it asks
                // for confirmation before clearing the canvas.
                if (canApplyRaster) {
                    activity.openPurchase(1)
                } else {
                    showConfirmDialog()
                }
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        togglePanel(false)
        removeThumbnailView()
    }

    override fun onResume() {
        super.onResume()
        togglePanel(true)
    }

    override fun onScreenTouch() {
        // With the tool enabled, a touch or back press opens purchase screen 3 and the state stays
        // where it is.
        if (isToolEnabled) {
            activity.openPurchase(3)
            return
        }
        // The first touch on a new edit backs out, shows the strip and clears newEdit. If type
        // controls are showing it returns here, so a second touch reaches leaveEditorState.
        if (newEdit) {
            activity.superOnBackPressed()
            activity.showContentStrip()
            newEdit = false
            if (additionalControlsShown) return
        }
        activity.leaveEditorState()
    }

    override fun onUpButtonClicked() {
        // Deletes the focused content only when a content type has opened its controls.
        if (additionalControlsShown) {
            activity.deleteFocusedContent()
        }
    }

    override fun toString(): String {
        return "ContentEditState + " + describeContentType()
    }

    /**
     * Maps a null type to the content-list label, which matches the startNewEdit case.
     */
    private fun describeContentType(): String = when (contentType) {
        ContentType.RASTER_TYPE -> "raster"
        ContentType.RASTERIZED_TEXT_TYPE -> "raster_text"
        ContentType.TEXT_TYPE -> "text"
        else -> "show content list"
    }

    private fun addThumbnailView() {
        // Guard so that repeated onEnter calls while the raster is modified add only one
        // thumbnail.
        if (thumbnailView != null) return
        thumbnailView = ImageView(activity)
        thumbnailView!!.id = View.generateViewId()
        activity.binding.root.addView(thumbnailView)
        val tv = thumbnailView!!
        // addView on the root supplies its default layout params, so this cast requires the root
        // to be a ConstraintLayout.
        val tvParams = tv.layoutParams as ConstraintLayout.LayoutParams
        // Half the preview frame's width and its full height. For example, a 1080×720 frame gives
        // a 540×720 view, placed before thumbnail_anchor at the parent bottom.
        tvParams.width = activity.binding.previewFrame.width / 2
        tvParams.height = activity.binding.previewFrame.height
        tvParams.endToStart = ViewIds.thumbnail_anchor
        tvParams.bottomToBottom = ConstraintSet.PARENT_ID
        tv.layoutParams = tvParams
        tv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        tv.setImageResource(ResourceIds.ic_thumbnail)
        tv.setBackgroundResource(ResourceIds.thumbnail_background)
        // Tapping the thumbnail saves the focused raster, applies it to the content list if there
        // is one, and removes the thumbnail.
        tv.setOnClickListener { applyImageProvider(it) }
    }

    /**
     * Each type carries the controls layout and the button ids that applyContentType passes to the
     * base panel. Rasterized text has four buttons; raster and text have three each.
     */
    enum class ContentType private constructor(
        val additionalLayoutId: Int,
        val additionalControlButtons: IntArray,
    ) {
        RASTERIZED_TEXT_TYPE(
            LayoutIds.raster_text_controls,
            intArrayOf(
                ViewIds.raster_text_color_button,
                ViewIds.raster_text_shadow_button,
                ViewIds.raster_text_filter_button,
                ViewIds.raster_text_brush_button,
            )
        ),
        RASTER_TYPE(
            LayoutIds.raster_controls,
            intArrayOf(ViewIds.raster_shadow_button, ViewIds.raster_filter_button, ViewIds.raster_brush_button)
        ),
        TEXT_TYPE(
            LayoutIds.text_controls,
            intArrayOf(ViewIds.text_color_button, ViewIds.text_preferences_button, ViewIds.text_clear_button)
        );
    }
}
