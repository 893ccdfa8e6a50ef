/*
 * Builds a purchase screen whose list of feature cards is assembled only after an asynchronous
 * catalogue fetch, then wires the buy and close buttons, a blurred overlay and the shared billing
 * object. onCreate sets the order: fetch the set, fill the card map, drop the paid cards the set
 * lacks, move the requested card to the top, and only then configure the views. The card map is
 * shared state that the adapter copies, so it must be final before the adapter is built. Progress
 * callbacks fade the content in once.
 */
package com.tallevan.core.ui.purchase

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import blur.BlurEffect
import app.cache.ApiClients
import com.tallevan.core.model.InAppsSet
import eightbitlab.com.blurview.BlurView
import app.image.ImageFiles
import app.image.ViewUtils
import kotlinx.coroutines.launch
import app.billing.purchase.BillingManager
import app.purchase.PurchaseAdapter
import app.purchase.PurchaseDialogCallback
import app.purchase.PurchaseButtonClickListener
import app.purchase.ScrollToLastItemRunnable
import app.purchase.PurchaseRecyclerRunnable
import app.purchase.CloseButtonClickListener
import app.purchase.DelayedRevealRunnable
import app.purchase.PurchaseAnimation
import app.purchase.PurchaseResource
import resources.AppResources
import resources.Dimen
import resources.ItemTypes
import resources.LayoutIds
import resources.Strings
import resources.ViewIds

class PurchaseActivity : BaseActivity(LayoutIds.activityPurchase), PurchaseAnimation.ProgressListener {

    private val scrollEnabled = true
    /**
     * Set by the first accepted progress callback, so the fade runs only once per activity
     * instance.
     */
    private var contentRevealed = false
    /**
     * The initializer registers this instance as the ready listener on the shared billing object
     * as soon as the activity is constructed. onDestroy clears it again.
     */
    private var billing: BillingManager = BillingManager
        .also { it.readyListener = PurchaseDialogCallback(this) }

    private val layoutManager: PurchaseLayoutManager by lazy {
        PurchaseLayoutManager(this, 3000f)
    }
    /**
     * Keys are slots 0 to 4, and the map iterates in insertion order. The adapter list therefore
     * follows key order and skips absent keys, and overwriting a key keeps its place.
     */
    private val items = LinkedHashMap<Int, PurchaseResource>(5)

    private fun populateItems(appsHolder: InAppsSet) {
        items[0] = PurchaseResource(
            ItemTypes.header,
            intArrayOf(ItemTypes.heroImage, Strings.headerSubtitle),
            Strings.headerTitle,
            AppResources.headerIcon,
            0
        )
        items[1] = PurchaseResource(ItemTypes.intro, intArrayOf(), Strings.introText, AppResources.introIcon, 3)
        // Slot 2 is filled only when this resource decodes, so key 2 may be missing.
        if (ImageFiles.INSTANCE.isResourceDecodable(this, Strings.gifText)) {
            items[2] = PurchaseResource(ItemTypes.gif, intArrayOf(), Strings.gifText, AppResources.gifIcon, 3)
        }
        items[3] = PurchaseResource(ItemTypes.rasters, intArrayOf(), Strings.rastersText, AppResources.rastersIcon, 3)
        items[4] = PurchaseResource(ItemTypes.backgrounds, intArrayOf(), Strings.backgroundsText, AppResources.backgroundsIcon, 3)
    }

    /**
     * Removing keys 3 and 4 leaves gaps rather than renumbering the other keys, so a later
     * requested position of 3 or 4 can miss.
     */
    private fun removePaidItems(appsHolder: InAppsSet) {
        if (!appsHolder.containsPaidRasters()) {
            items.remove(3)
        }
        if (!appsHolder.containsPaidBackgrounds()) {
            items.remove(4)
        }
    }

    // Swaps the item at the requested position into the first slot.
    private fun moveToStartPosition(position: Int) {
        // For example, if the gif card was skipped, position 2 is absent and the order stays as it
        // is. The default position 0 swaps the header with itself.
        if (position !in items) {
            return
        }
        // Key 0 is always set by populateItems, so this assertion holds. With all cards present,
        // position 3 gives the order rasters, intro, gif, header, backgrounds.
        val firstElement = items[0]!!
        val elementByPosition = items[position]!!
        items[0] = elementByPosition
        items[position] = firstElement
    }

    private fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.purchaseButton).apply {
            text = billing.getPrice()
            setOnClickListener(PurchaseButtonClickListener(this@PurchaseActivity))
        }
        findViewById<RecyclerView>(ViewIds.itemsList).apply {
            setHasFixedSize(true)
            layoutManager = this@PurchaseActivity.layoutManager
            // The adapter is not attached here; this runnable runs later from the view's queue.
            post(PurchaseRecyclerRunnable(this@PurchaseActivity, this))
        }
        findViewById<ImageButton>(ViewIds.closeButton).apply {
            setOnClickListener(CloseButtonClickListener(this@PurchaseActivity))
        }
        // The blur samples the list behind it, draws the list's background into each frame first,
        // and tints the result with translucent black.
        findViewById<BlurView>(ViewIds.blurView).apply {
            setupWith(this@PurchaseActivity.findViewById<RecyclerView>(ViewIds.itemsList))
                .setFrameClearDrawable(this@PurchaseActivity.findViewById<RecyclerView>(ViewIds.itemsList).background)
                .setOverlayColor(Color.parseColor("#99000000"))
                .setBlurAlgorithm(BlurEffect(this@PurchaseActivity))
        }
    }

    private fun startPurchase(view: View) {
        billing.launchPurchaseFlow(this)
    }

    /**
     * Copies the map values into a list, so later map changes never reach the adapter. The padding
     * adds the blur view's current height to the dimension, for example 180 px plus 48 px gives
     * 228. Before layout the height is 0.
     */
    private fun setupAdapter(recyclerView: RecyclerView) {
        findViewById<RecyclerView>(ViewIds.itemsList).apply {
            adapter = PurchaseAdapter(
                items.values.toList(),
                (this@PurchaseActivity.findViewById<BlurView>(ViewIds.blurView).height + recyclerView.resources.getDimension(Dimen.bottomPadding)).toInt()
            )
        }
    }

    private fun postDelayedReveal() {
        findViewById<RecyclerView>(ViewIds.itemsList).postDelayed(
            ScrollToLastItemRunnable(this), 2500
        )
    }

    /**
     * The adapter is dereferenced with !!, so this must run only after setupAdapter has attached
     * one.
     */
    private fun scrollToLastItem() {
        findViewById<RecyclerView>(ViewIds.itemsList).smoothScrollToPosition(
            if (scrollEnabled) findViewById<RecyclerView>(ViewIds.itemsList).adapter!!.itemCount else 0
        )
    }

    private fun finishCanceled(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to 0, which leaves the card order unchanged.
        val position = intent.getIntExtra("extra_purchase_first_element_position", 0)
        lifecycleScope.launch {
            // Any exception from the fetch falls back to a default-constructed set.
            val appsHolder = try {
                ApiClients.inAppsManager.getInAppsHolder()
            } catch (x: Exception) {
                // Offline, the screen shows the cards that need no catalogue.
                InAppsSet()
            }
            // Removal and the swap act on keys that populateItems creates, so these calls must
            // stay in this order.
            populateItems(appsHolder)
            removePaidItems(appsHolder)
            moveToStartPosition(position)
            setupViews()
        }
    }

    override fun onDestroy() {
        // Clearing the listener stops the shared billing object from holding this activity after
        // it is destroyed.
        billing.readyListener = null
        super.onDestroy()
    }

    override fun onResume() {
        ViewUtils.configure(this)
        super.onResume()
    }

    // Fades the content in once; later callbacks are ignored.
    override fun onProgress(percentage: Int) {
        // The percentage is ignored. Calls that arrive while the list is animating are skipped
        // without setting the flag, so a later call can still trigger the fade.
        if (!contentRevealed && (!findViewById<RecyclerView>(ViewIds.itemsList).isAnimating)) {
            if (!scrollEnabled) {
                layoutManager.setScrollEnabled(true)
            }
            contentRevealed = true
            // Alpha rises to 1 over 1000 ms, and DelayedRevealRunnable then runs as the end
            // action.
            findViewById<ConstraintLayout>(ViewIds.contentLayout).apply {
                animate().alpha(1f)
                    .setDuration(1000)
                    .withEndAction(DelayedRevealRunnable(this@PurchaseActivity))
                    .start()
            }
        }
    }

    /**
     * Static bridges that let code outside the class call the private methods, each forwarding to
     * the given activity.
     */
    companion object {
        @JvmStatic
        fun finishWithOkRef(activity: PurchaseActivity) = activity.finishWithOk()

        @JvmStatic
        fun startPurchaseRef(activity: PurchaseActivity, view: View) = activity.startPurchase(view)

        @JvmStatic
        fun setupAdapterRef(activity: PurchaseActivity, recyclerView: RecyclerView) = activity.setupAdapter(recyclerView)

        @JvmStatic
        fun finishCanceledRef(activity: PurchaseActivity, view: View) = activity.finishCanceled(view)

        @JvmStatic
        fun scrollToLastItemRef(activity: PurchaseActivity) = activity.scrollToLastItem()

        @JvmStatic
        fun postDelayedRevealRef(activity: PurchaseActivity) = activity.postDelayedReveal()
    }
}
