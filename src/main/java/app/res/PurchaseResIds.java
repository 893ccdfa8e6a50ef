/*
 * Holds a single integer resource identifier constant.
 */
package app.res;

public final class PurchaseResIds {
    public static final int RES_ID = 2130903830;
}
