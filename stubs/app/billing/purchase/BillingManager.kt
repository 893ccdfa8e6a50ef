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

    /** The store's price of the premium product; without a store there is none. */
    fun getPrice(): String = ""

    fun launchPurchaseFlow(activity: Activity) {
        Timber.i("Billing stand-in: nothing to buy")
    }
}
