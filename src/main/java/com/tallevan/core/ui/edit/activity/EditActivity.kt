package com.tallevan.core.ui.edit.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.cache.ApiClients
import app.cache.AppPreferences
import app.cache.SavedContentManager
import app.colorfilter.ColorAdjustFragment
import app.colorfilter.ColorPickerFragment
import app.colorfilter.CropFragment
import app.colorfilter.EditorFragment
import app.colorfilter.EraserPanelFragment
import app.colorfilter.PanelState
import app.colorfilter.RasterGridFragment
import app.colorfilter.RasterShadowFragment
import app.colorfilter.TextColorFragment
import app.edit.databinding.ActivityEditBinding
import app.edit.ui.EditActivityBackClickListener
import app.edit.ui.EditActivityDoneClickListener
import app.edit.ui.EditActivityShareClickListener
import app.edit.ui.EditFragmentTouchListener
import app.edit.ui.ImageSetTask
import app.edit.ui.InitialState
import app.edit.ui.MarginAnimationTask
import app.edit.ui.PopupActivityTask
import app.edit.ui.PopupAnimator
import app.edit.ui.PopupWindowFactory
import app.image.TypefaceRegistry
import app.layout.MarginHolder
import app.projects.ProjectsViewModel
import app.ui.picker.ContentSourceAdapter
import app.ui.transition.ImageContentTransition
import colorfilter.ColorSelectHost
import com.squareup.picasso.Picasso
import com.tallevan.core.model.projects.model.Background
import com.tallevan.core.model.projects.model.OnScreenPosition
import com.tallevan.core.model.projects.model.Project
import com.tallevan.core.model.projects.model.RasterContent
import com.tallevan.core.model.projects.model.TextContent
import com.tallevan.core.R
import com.tallevan.core.ui.edit.helpers.RasterContentState
import com.tallevan.core.ui.edit.helpers.RasterShadowParams
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.tallevan.core.ui.edit.views.CropMaskLayout
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.ui.purchase.PurchaseActivity
import com.tallevan.core.view.ContentHolderFrameLayout
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.ScreenAwareFrameLayout
import com.tallevan.core.view.TextContentView
import content.chooser.ContentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ThumbnailSelectionListener
import resources.AnalyticsTracker
import resources.LayoutIds
import resources.ViewIds
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The editor: a stack of panel states drives the toolbar, the bottom panels and the fragments over
 * the canvas (the background image and the content on it).
 */
class EditActivity : AppCompatActivity(), ColorSelectHost.Listener,
    ContentHolderFrameLayout.ContentCallback, EditorFragment.ShareImageProvider,
    TextColorFragment.ColorCallback, ColorPickerFragment.ColorPickerCallback,
    ColorAdjustFragment.EditorListener, EraserPanelFragment.BrushCallback,
    RasterShadowFragment.ShadowCallback, RasterGridFragment.RasterGridFragmentCallbacks,
    CropFragment.CropListener, ThumbnailSelectionListener {

    lateinit var binding: ActivityEditBinding
        private set
    var projectId = -1L
        private set
    private lateinit var imageUri: Uri
    private val projectsRepo by lazy { ProjectsViewModel(AppPreferences(this)) }
    private val stateStack = EditStateStack()
    private lateinit var initialState: InitialState
    private var project: Project? = null
    /** The content list's sources, in the strip shown with its grid. */
    private val sources by lazy { ContentSourceAdapter(this, this) }
    private val contentGrid: RasterGridFragment?
        get() = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as? RasterGridFragment
    private val touchMode by lazy { ImageContentTransition(setOf<View>(binding.editLayout)) }

    /** The background as shown: rotated, mirrored and cropped as the project says. */
    private var background: Bitmap? = null
    var cropRotation = 0f
        private set
    private var mirror = false
    var cropFactors: RectF? = null
    var initialCropFactor = 0f

    var contentInFocus: ScreenAwareFrameLayout? = null
        private set
    override var popupWindow = PopupWindow()

    val cropMask: CropMaskLayout?
        get() = findViewById(ViewIds.cropMaskLayout)

    /** The focused content is premium content (ContentEditState locks it while unbought). */
    val isEditorReady: Boolean
        get() = contentInFocus?.isReady == true

    val isRasterModified: Boolean
        get() = binding.contentHolder.rasterViewInFocus?.modified == true

    private var canvasGesture = false
    private val lastPoint = PointF()
    private var lastSpan = 0f
    private var lastAngle = 0f

    private val contentViews: List<ScreenAwareFrameLayout>
        get() = (0 until binding.contentHolder.childCount).map { binding.contentHolder.getChildAt(it) }
            .filter(ContentViewFilter).map { it as ScreenAwareFrameLayout }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Until a popup is shown, sharing's save fades and dismisses this empty one.
        popupWindow.contentView = View(this)
        imageUri = intent.getParcelableExtra(EXTRA_IMAGE_URI)!!
        projectId = intent.getLongExtra(EXTRA_PROJECT_ID, -1L)

        binding.upButton.setOnClickListener(EditActivityBackClickListener(this))
        binding.actionButton.setOnClickListener(EditActivityDoneClickListener(this))
        binding.extraButton.setOnClickListener(EditActivityShareClickListener(this))
        binding.extraButton2.setOnClickListener { stateStack.dispatchExtraActionButton2() }
        binding.editLayout.setOnScreenTouchEventListener(EditFragmentTouchListener(this))
        supportFragmentManager.registerFragmentLifecycleCallbacks(ContentGridCallbacks(), false)
        // The strip and the panels below take their height after the canvas is fitted: it is
        // fitted again to the area that they leave, keeping the shown picture's shape.
        binding.editLayout.addOnLayoutChangeListener { area, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val shown = (binding.cropImage.drawable as? BitmapDrawable)?.bitmap
            if (shown != null && bottom - top != oldBottom - oldTop) area.post { fitCanvas(shown) }
        }

        initialState = InitialState(this, projectsRepo)
        stateStack.push(initialState)
        project = projectsRepo.findProject(projectId)
        project?.background?.let {
            cropRotation = it.rotation
            mirror = it.mirror
            cropFactors = it.cropFactors
        }
        loadBackground()
    }

    /** The picked image, or the saved project's background, as the project turned it. */
    fun loadBackground() {
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                val source = Picasso.get().load(imageUri).rotate(cropRotation)
                    .resize(MAX_IMAGE_SIZE, 0).onlyScaleDown().get()
                val crop = cropFactors ?: RectF(0f, 0f, 1f, 1f)
                val matrix = Matrix().apply { if (mirror) setScale(-1f, 1f) }
                Bitmap.createBitmap(
                    source, (crop.left * source.width).toInt(), (crop.top * source.height).toInt(),
                    (crop.width() * source.width).toInt(), (crop.height() * source.height).toInt(),
                    matrix, true
                )
            }
            binding.cropImage.post(ImageSetTask(binding.cropImage, this@EditActivity, bitmap))
        }
    }

    /** Sizes the canvas to the background fitted into the editing area. */
    fun fitCanvas(bitmap: Bitmap) {
        val area = binding.editLayout
        val scale = minOf(area.width.toFloat() / bitmap.width, area.height.toFloat() / bitmap.height)
        binding.imageHolder.layoutParams = RelativeLayout.LayoutParams(
            (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt()
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
    }

    /** Puts the saved project's contents back where they were. */
    private fun restoreContents(project: Project) {
        val holder = binding.contentHolder
        (project.rasters + project.texts).sortedBy { it.position.zIndex }.forEach { content ->
            val view = when (content) {
                is RasterContent -> holder.createRasterView(
                    ImageProvider(content.filePath, content.imageIdentifier), content.sourceName,
                    content.params.shadowParams
                ).apply { params = content.params.copy() }
                is TextContent -> holder.createTextView(
                    content.params, Size(content.position.bounds.x, content.position.bounds.y)
                )
                else -> return@forEach
            }
            view.layoutParams = view.layoutParams.apply {
                width = content.position.bounds.x
                height = content.position.bounds.y
            }
            view.translationX = content.position.coordinates.x
            view.translationY = content.position.coordinates.y
            view.rotation = content.position.rotation
        }
    }

    /**
     * The state on top pauses and resumes with the screen; it resumes once the screen is laid out,
     * so that the save icon takes its size from it.
     */
    override fun onResume() {
        super.onResume()
        binding.root.doOnLayout { stateStack.currentState.onResume() }
    }

    override fun onPause() {
        stateStack.currentState.onPause()
        super.onPause()
    }

    override fun onBackPressed() {
        stateStack.dispatchBackPressed()
    }

    fun superOnBackPressed() {
        super.onBackPressed()
    }

    fun pushState(state: PanelState) {
        stateStack.push(state)
    }

    fun popState() {
        stateStack.pop()
    }

    /** Clears the focus and returns to the state below the content's one. */
    fun leaveEditorState() {
        binding.contentHolder.resetFocus()
        contentInFocus = null
        stateStack.pop()
    }

    fun showFragment(fragment: Fragment): FragmentTransaction =
        supportFragmentManager.beginTransaction()
            .add(ViewIds.fragmentContainer, fragment)
            .addToBackStack(null)

    /**
     * The states' four resources: exitAnim is the action button's icon, enterAnim the title's,
     * popEnterAnim and popExitAnim those of the two extra buttons. 0 leaves a button out.
     */
    fun updateToolbar(state: PanelState) {
        setToolbarIcon(binding.actionButton, state.exitAnim)
        setToolbarIcon(binding.title, state.enterAnim)
        setToolbarIcon(binding.extraButton, state.popEnterAnim)
        setToolbarIcon(binding.extraButton2, state.popExitAnim)
    }

    private fun setToolbarIcon(view: ImageView, res: Int) {
        view.setImageResource(res)
        view.visibility = if (res == 0) View.INVISIBLE else View.VISIBLE
    }

    fun attachPanel(state: PanelState) {
        updateToolbar(state)
    }

    /** The content list is about to cover the strip. */
    fun hideContentStrip() {
        initialState.hideContentStrip()
    }

    /** The strip is back: it is built again from the canvas. */
    fun showContentStrip() {
        initialState.showContentStrip()
    }

    fun setBlurMode(on: Boolean) {
        binding.contentHolder.isEnabled = !on
        binding.imageHolder.alpha = if (on) BLUR_ALPHA else 1f
    }

    fun setContentFocusable(on: Boolean) {
        binding.contentHolder.setTempControlsHidden(on)
    }

    fun moveToolbarDown() {
        moveToolbar(binding.upButton.height)
    }

    fun moveToolbarUp() {
        moveToolbar(0)
    }

    private fun moveToolbar(top: Int) {
        val toolbar = binding.upButton.parent as View
        val start = ViewGroup.MarginLayoutParams(toolbar.layoutParams as ViewGroup.MarginLayoutParams)
        val end = ViewGroup.MarginLayoutParams(start).apply { topMargin = top }
        toolbar.post(MarginAnimationTask(MarginHolder(toolbar), start, end))
    }

    fun getAspectRatio(): Float = initialCropFactor

    fun setCropModeActive(on: Boolean) {
        binding.cropMaskContainer.isEnabled = !on
    }

    fun openPurchase(reason: Int) {
        startActivityForResult(
            Intent(this, PurchaseActivity::class.java).putExtra(EXTRA_PURCHASE_POSITION, reason),
            REQUEST_CODE_PURCHASE
        )
    }

    /** Saves the canvas as a new project, with a preview of it; the editor is then on the saved project. */
    fun saveProject() {
        val holder = binding.contentHolder
        val rasters = ArrayList<RasterContent>()
        val texts = ArrayList<TextContent>()
        contentViews.forEach { view ->
            val position = OnScreenPosition(
                PointF(view.translationX, view.translationY),
                Point(view.width, view.height),
                view.rotation,
                holder.indexOfChild(view)
            )
            when (view) {
                is RasterContentView -> view.imageProvider?.let {
                    rasters.add(RasterContent(position, view.params, it.imageIdentifier, view.source, it.imageUrl))
                }
                is TextContentView -> texts.add(TextContent(position, view.params))
            }
        }
        val bitmap = background!!
        val project = Project(
            System.currentTimeMillis(),
            Background(
                imageUri.toString(), bitmap.height >= bitmap.width, cropRotation, mirror,
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), cropFactors
            ),
            rasters, texts, ""
        )
        val saved = projectsRepo.saveProject(project, binding.imageHolder.drawToBitmap())
        projectId = saved.id
        imageUri = Uri.parse(saved.background.uri)
    }

    fun animateCanvas(on: Boolean) {
        val scale = if (on) SHARING_SCALE else 1f
        binding.editLayout.animate().scaleX(scale).scaleY(scale).start()
    }

    fun toggleScreenshotAnimation(on: Boolean) {
        binding.editLayout.animate().translationY(if (on) -binding.upButton.height.toFloat() else 0f).start()
    }

    fun trackSections() {
        val views = contentViews
        AnalyticsTracker.logEvent(
            "Sections", "contents",
            "${views.count { it is RasterContentView }}_${views.count { it is TextContentView }}"
        )
    }

    /** Keeps the focused raster, as changed, among the saved contents. */
    fun saveFocusedRaster(): ImageProvider =
        SavedContentManager.getInstance(this).saveImage(binding.contentHolder.rasterViewInFocus!!)

    /** Removes every content from the canvas and goes back to the first screen. */
    fun clearCanvasAndState() {
        contentViews.forEach { binding.contentHolder.removeView(it) }
        leaveEditorState()
        showContentStrip()
    }

    fun deleteFocusedContent() {
        binding.contentHolder.removeViewAndNotify(contentInFocus)
    }

    fun enableCanvas() {
        binding.contentHolder.isEnabled = true
    }

    /** Shows the provider's image in the focused raster, or in a new one. */
    fun showRasterContent(assetName: String, provider: ImageProvider) {
        val raster = binding.contentHolder.rasterViewInFocus
        if (raster == null) {
            binding.contentHolder.setViewFocus(binding.contentHolder.addRasterView(provider, assetName))
        } else {
            raster.setImageProvider(provider)
            raster.source = assetName
        }
    }

    fun onTextFocused(fontSize: Int, typeface: Typeface) {
        binding.contentHolder.textViewInFocus?.let {
            it.params = it.params.copy(textSize = fontSize.toFloat())
        }
        binding.contentHolder.setTextTypeface(typeface)
    }

    fun showSaveProgress() {
        PopupAnimator.instance.showPopup(
            this, SAVE_POPUP_FACTORY, LayoutIds.popup_save_progress, 0L,
            ThumbnailPopupLoader(binding.contentHolder.rasterContentViewImageProvider)
        )
    }

    /** Shows the text input, empty, for a new text. */
    fun showTextInput() {
        binding.newTextEditText.setText("")
        openTextInput()
    }

    /** The text that the text input stands in for while it is edited. */
    private var editedText: TextContentView? = null

    /** Puts the focused text into the text input, which stands in for it while edited. */
    fun loadTextIntoEditor() {
        val view = binding.contentHolder.textViewInFocus!!
        editedText = view
        binding.newTextEditText.setText(view.params.text)
        binding.newTextEditText.gravity = view.params.gravity
        binding.newTextEditText.typeface = view.params.typeface()
        view.visibility = View.INVISIBLE
        openTextInput()
    }

    private fun openTextInput() {
        val input = binding.newTextEditText
        input.visibility = View.VISIBLE
        input.onBackButtonClick = { stateStack.dispatchBackPressed() }
        input.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0)
    }

    /** Ends the text input: a confirmed, non-empty text goes onto the canvas. */
    fun commitText(state: TextContentState, confirmed: Boolean) {
        val input = binding.newTextEditText
        val text = input.text.toString()
        // Back leaves the state with the focus already cleared: the edited text is the one kept.
        val view = editedText
        editedText = null
        if (confirmed && text.isNotBlank()) {
            if (view == null) {
                binding.contentHolder.showTextView(
                    TextContentView.Params(
                        text = text, fontName = TypefaceRegistry.getFontName(input.typeface)!!,
                        state = state, gravity = textGravity()
                    )
                )
            } else {
                view.params = view.params.copy(text = text, state = state, gravity = textGravity())
            }
        }
        view?.visibility = View.VISIBLE
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)
        input.visibility = View.GONE
    }

    /** The text input's alignment, without the vertical centring that it always adds. */
    private fun textGravity(): Int =
        when (val gravity = binding.newTextEditText.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START, Gravity.END -> gravity
            else -> Gravity.CENTER
        }

    private fun transformCanvas(e: MotionEvent) {
        val holder = binding.contentHolder
        val focused = contentInFocus != null
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastPoint.set(e.x, e.y)
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // The pointer that stays down leads the next one-finger move.
                val staying = if (e.actionMasked == MotionEvent.ACTION_POINTER_UP && e.actionIndex == 0) 1 else 0
                lastPoint.set(e.getX(staying), e.getY(staying))
                lastSpan = span(e)
                lastAngle = angle(e)
            }
            MotionEvent.ACTION_MOVE -> if (e.pointerCount == 1) {
                val dx = e.x - lastPoint.x
                val dy = e.y - lastPoint.y
                if (focused) holder.applyDragTransform(dx, dy, 0f, 0f, true, false)
                else touchMode.translateImage(dx, dy, true, false)
                lastPoint.set(e.x, e.y)
            } else {
                val scale = span(e) / lastSpan
                var rotation = lastAngle - angle(e)
                if (rotation > 180f) rotation -= 360f else if (rotation < -180f) rotation += 360f
                if (focused) holder.applyDragTransform(0f, 0f, scale, rotation, true, false)
                else touchMode.resetImage(scale, true, false)
                lastSpan = span(e)
                lastAngle = angle(e)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (focused) holder.applyDragTransform(0f, 0f, 0f, 0f, false, true)
                else touchMode.translateImage(0f, 0f, false, true)
        }
    }

    private fun span(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

    private fun angle(e: MotionEvent) =
        Math.toDegrees(atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)).toDouble()).toFloat()

    // ColorSelectHost.Listener: the content strip

    override fun getBackgroundThumb(): Bitmap = background!!

    override fun getItems(): ArrayList<ContentItem> =
        contentViews.mapTo(ArrayList()) { ContentItem(it, it == contentInFocus) }

    override fun onContentChosen(contentView: ScreenAwareFrameLayout) {
        if (contentView != contentInFocus) binding.contentHolder.setViewFocus(contentView)
    }

    /** The strip's background row: leaves the focused content, or else opens the crop editor. */
    override fun onFirstItemClicked() {
        if (contentInFocus != null) leaveEditorState() else CropEditorAction(this, binding.cropImage)()
    }

    /** A ratio button: the crop mask takes that ratio. */
    override fun onCropFactorChanged(factor: Float) {
        initialCropFactor = factor
        RotationLoadCallback.applyCropMask(this, binding.cropImage, abs(binding.cropImage.scaleX))
    }

    override fun onContentOpened(chosenContentView: ScreenAwareFrameLayout) {
        onContentChosen(chosenContentView)
    }

    /** The strip's eye: hides a content, or shows it again. */
    override fun onVisibilityToggled(contentView: ScreenAwareFrameLayout) {
        contentView.visibility = if (contentView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** The strip's add item: a new content, chosen from the content list, beside the focused one. */
    override fun onOtherItemClicked() {
        if (contentInFocus != null) leaveEditorState()
        pushState(ContentEditState(this).startNewEdit())
    }

    /** A strip row dropped at another place: its content takes that place on the canvas. */
    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        if (oldPosition == newPosition) return
        val views = contentViews
        // The strip's first row is the background, so row n shows content n - 1.
        val target = views[newPosition - 1]
        binding.contentHolder.moveChildToIndex(views[oldPosition - 1], binding.contentHolder.indexOfChild(target))
    }

    // ContentHolderFrameLayout.ContentCallback: the canvas

    override val scaleFactor: Float
        get() = binding.imageHolder.scaleX

    override fun onFocusAnimationEnd() {
        initialState.refreshContentStrip()
    }

    override fun onViewChanged(view: ScreenAwareFrameLayout?) {
        initialState.refreshContentStrip()
    }

    override fun onLassoTouch(event: MotionEvent?) {
        hideShadowWhileTouched(event)
    }

    override fun onEraserTouch(event: MotionEvent?) {
        hideShadowWhileTouched(event)
    }

    private fun hideShadowWhileTouched(event: MotionEvent?) {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> binding.contentHolder.rasterViewInFocus?.setShadowVisible(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                binding.contentHolder.rasterViewInFocus?.setShadowVisible(true)
        }
    }

    /** The focused content left the canvas: its strip row goes, and so does its state. */
    override fun onViewRemoved() {
        contentInFocus?.let { initialState.removeFromStrip(it) }
        leaveEditorState()
    }

    override fun onFocusCleared() {
        stateStack.dispatchScreenTouch()
    }

    /** A content took the focus: the strip marks it, and its edit state takes the screen. */
    override fun onContentFocused(view: View?) {
        val content = view as ScreenAwareFrameLayout
        contentInFocus = content
        initialState.stripFragment.selectContent(content)
        if (stateStack.currentState is ContentEditState) stateStack.pop()
        val state = ContentEditState(this)
        when (content) {
            is RasterContentView -> if (content.imageProvider?.isTemplate == true) {
                state.withRasterizedText(content.source, content.imageProvider)
            } else {
                state.withAssetImage(content.source, content.imageProvider)
            }
            is TextContentView -> state.withTextStyle(content.params.textSize.toInt(), content.params.typeface())
        }
        pushState(state)
    }

    override fun onContentInFocusClicked(view: View?) {
        if (view is TextContentView) pushState(TextEditState(this))
    }

    override fun onRasterFlippedHorizontally(rasterView: RasterContentView?) {
        initialState.onRasterFlippedHorizontally(rasterView!!)
    }

    override fun onRasterFlippedVertically(rasterView: RasterContentView?) {
        initialState.onRasterFlippedVertically(rasterView!!)
    }

    // The panels: sharing, text colour, raster colour, filter, brush, shadow and the content list

    override suspend fun loadBitmap(): Bitmap = binding.imageHolder.drawToBitmap()

    override fun showSnackbar(callback: Snackbar.Callback) {
        Snackbar.make(binding.root, R.string.snackbar_message, Snackbar.LENGTH_SHORT).addCallback(callback).show()
    }

    override fun onColorSelected(color: Int) {
        binding.contentHolder.setTextColor(color)
    }

    override fun onColorPicked(color: Int) {
        binding.contentHolder.rasterViewInFocus?.setTemplateColor(color)
    }

    override fun onContentReset() {
        binding.contentHolder.rasterViewInFocus?.resetParams()
        binding.contentHolder.rasterViewInFocus?.colorFilter = ColorMatrixColorFilter(ColorMatrix())
        binding.contentHolder.rasterViewInFocus?.setBlendingMode(RasterContentState.BlendMode.NORMAL)
    }

    override fun onColorFilterChanged(filter: ColorFilter) {
        binding.contentHolder.rasterViewInFocus?.colorFilter = filter
    }

    override fun getContentState(): RasterContentState? = binding.contentHolder.rasterViewInFocus?.params?.state

    /** The picked mode is drawn over the background; the filter panel keeps it in the state on apply. */
    override fun onBlendingModeChanged(mode: RasterContentState.BlendMode) {
        binding.contentHolder.rasterViewInFocus?.setBlendingMode(mode)
    }

    override fun setBlendMode(mode: PorterDuff.Mode) {
        binding.contentHolder.setRasterBlendMode(mode)
    }

    override fun setWidth(width: Int) {
        binding.contentHolder.rasterViewInFocus?.setEraserWidth(width)
    }

    override val shadowParams: RasterShadowParams
        get() = binding.contentHolder.rasterViewInFocus!!.params.shadowParams

    override fun onShadowParamsChanged(params: RasterShadowParams) {
        binding.contentHolder.rasterViewInFocus!!.applyShadowParams(params)
    }

    /** The content list scrolled to another source: the strip marks it. */
    override fun onSourceChanged(source: String) {
        sources.setSelectedPosition(sources.indexOfIdentifierForName(source))
    }

    // ThumbnailSelectionListener: the strip's sources switch the content list's grid.
    override fun onActionButtonClick() {
        contentGrid?.withTypeface(binding.newTextEditText.typeface)?.selectSource("text_creation")
    }

    override fun onFilterButtonClick() {
        contentGrid?.selectSource("custom")
    }

    /** The saved contents' thumb has no name among the sources, so it switches nothing. */
    override fun onThumbnailSelected(imageIdentifier: String) {
        sources.getNameForIdentifier(imageIdentifier)?.let { contentGrid?.selectSource(it) }
    }

    /** The strip comes and goes with the content list's grid, and lists the catalogue's packs. */
    private inner class ContentGridCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f !is RasterGridFragment) return
            binding.contentSourceList.adapter = sources
            binding.contentSourceList.visibility = View.VISIBLE
            lifecycleScope.launch {
                val packs = runCatching { ApiClients.inAppsManager.getInAppsHolder().data.packs }.getOrNull()
                if (sources.updateResourceSets(packs)) sources.notifyDataSetChanged()
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is RasterGridFragment) binding.contentSourceList.visibility = View.GONE
        }
    }

    /** The canvas's own layers, to add one again. */
    override fun getProviders(limit: Int): List<ImageProvider> =
        contentViews.mapNotNull { (it as? RasterContentView)?.imageProvider }.take(limit)

    override fun onImageSelected(provider: ImageProvider) {
        showRasterContent("custom", provider)
    }

    /** The font of the focused text; with no text in focus, a new text in that font. */
    override fun onTypefaceSelected(typeface: Typeface) {
        if (binding.contentHolder.textViewInFocus == null) {
            binding.newTextEditText.typeface = typeface
            pushState(TextEditState(this))
        } else {
            binding.contentHolder.setTextTypeface(typeface)
        }
    }

    override fun onSourceImageSelected(source: String, provider: ImageProvider) {
        showRasterContent(source, provider)
    }

    /** The states drive the toolbar: each change of the top state redraws it. */
    private inner class EditStateStack : PanelState.StateStack() {
        override fun onStateChanged(newState: PanelState) {
            updateToolbar(newState)
        }
    }

    companion object {
        const val EXTRA_IMAGE_URI = "image_uri"
        const val EXTRA_PROJECT_ID = "project_id"
        private const val EXTRA_PURCHASE_POSITION = "extra_purchase_first_element_position"
        private const val REQUEST_CODE_PURCHASE = 100
        const val MAX_IMAGE_SIZE = 1920
        private const val BLUR_ALPHA = 0.5f
        private const val SHARING_SCALE = 0.9f

        /** A popup as large as its content, where the toolbar's title is. */
        private val SAVE_POPUP_FACTORY = object : PopupWindowFactory {
            override fun create(view: View): PopupWindow =
                PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .also { view.post(PopupActivityTask(it, view.context as EditActivity)) }
        }

        fun start(activity: Activity, uri: Uri, projectId: Long) {
            activity.startActivity(
                Intent(activity, EditActivity::class.java)
                    .putExtra(EXTRA_IMAGE_URI, uri)
                    .putExtra(EXTRA_PROJECT_ID, projectId)
            )
        }

        fun imageSourceOf(activity: EditActivity): Uri = activity.imageUri

        fun applyCropRotation(activity: EditActivity, angle: Float) {
            activity.cropRotation = angle
        }

        @JvmStatic
        fun onBackClick(activity: EditActivity, view: View) {
            activity.stateStack.dispatchUpButton()
        }

        @JvmStatic
        fun onDoneClick(activity: EditActivity, view: View) {
            activity.stateStack.dispatchActionButtonClicked()
        }

        @JvmStatic
        fun onShareClick(activity: EditActivity, view: View) {
            activity.stateStack.dispatchExtraActionButton()
        }

        /**
         * A gesture on the canvas moves the focused content, or pans and zooms the background.
         * While the canvas is off (under a panel), a touch goes to the state instead.
         */
        @JvmStatic
        fun onEditTouch(activity: EditActivity, event: MotionEvent) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                activity.canvasGesture = activity.binding.contentHolder.isEnabled
                if (!activity.canvasGesture) activity.stateStack.dispatchScreenTouch()
            }
            if (activity.canvasGesture) activity.transformCanvas(event)
        }

        /**
         * The background is in: the canvas takes its shape, a saved project's contents come back
         * onto it, and the strip shows them.
         */
        @JvmStatic
        fun applyBitmap(imageView: ImageView, activity: EditActivity, bitmap: Bitmap) {
            activity.background = bitmap
            imageView.setImageBitmap(bitmap)
            activity.binding.editLayout.doOnLayout {
                activity.fitCanvas(bitmap)
                // Once: a background cut again by the crop editor keeps the contents as they are.
                activity.project?.let { activity.restoreContents(it) }
                activity.project = null
                // The strip's rows are snapshots of the contents, so they wait for their layout.
                activity.binding.contentHolder.doOnNextLayout {
                    if (activity.stateStack.currentState == activity.initialState) {
                        activity.initialState.showContentStrip()
                    }
                }
            }
        }

        @JvmStatic
        fun applyMargins(
            holder: MarginHolder,
            start: ViewGroup.MarginLayoutParams,
            end: ViewGroup.MarginLayoutParams
        ) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    val f = it.animatedFraction
                    val params = holder.view.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = (start.topMargin + (end.topMargin - start.topMargin) * f).toInt()
                    params.bottomMargin = (start.bottomMargin + (end.bottomMargin - start.bottomMargin) * f).toInt()
                    holder.view.layoutParams = params
                }
            }.start()
        }

        @JvmStatic
        fun onPopupReady(popupWindow: PopupWindow, activity: EditActivity) {
            activity.popupWindow = popupWindow
        }
    }
}
