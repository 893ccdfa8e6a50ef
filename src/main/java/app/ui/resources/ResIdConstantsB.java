/*
 * Holds one resource id as a compile-time int constant, inlined into callers.
 */
package app.ui.resources;

public final class ResIdConstantsB {
  public static final int resId = 2131427486;
}
