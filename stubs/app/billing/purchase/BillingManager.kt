// Stand-in for the app's Play Billing wrapper (Play Billing is not served here). It answers unpaid:
// the premium product is never owned, so locked content stays locked and the purchase flow buys nothing.
package app.billing.purchase

import android.app.Activity
import android.content.Context
import timber.log.Timber

object BillingManager {
    @JvmField
    val instance = this

    fun interface Listener {
        fun onBillingReady()
    }

    /** Told when the premium product is bought; the stand-in never buys it. */
    var readyListener: Listener? = null

    private var purchased = false

    fun initialize(context: Context) {
        Timber.i("Billing stand-in: no store, premium not owned")
    }

    fun isEnabled(): Boolean = purchased

    /** The premium product's price, as a store formats it; the stand-in still never sells it. */
    fun getPrice(): String = "\$4.99"

    fun launchPurchaseFlow(activity: Activity) {
        Timber.i("Billing stand-in: nothing to buy")
    }
}
