/*
 * Holds one integer resource identifier constant, separate from the one in PurchaseResIds.
 */
package app.res;

public final class PurchaseResIdsAlt {
    public static final int RES_ID = 2131231077;
}
