/*
 * Holds one integer resource identifier, iconRes, as a compile-time constant.
 */
package app.res2;

public final class ImageResIds {
  public static final int iconRes = 2131755837;
}
