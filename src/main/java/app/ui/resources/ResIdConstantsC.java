/*
 * Holds one resource id as a compile-time int constant, inlined into callers.
 */
package app.ui.resources;

public final class ResIdConstantsC {
  public static final int resId = 2131689607;
}
