package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A base {@link Target} that reports fixed sizes given at construction and keeps the request it
 * is given.
 *
 * @param <T> The type of resource that is wrapped.
 */
public abstract class SizedTarget<T> implements Target<T> {
  /**
   * Fixed for the target's lifetime; getSize reports these without waiting for layout.
   */
  private final int overrideWidth;
  private final int overrideHeight;

  private com.bumptech.glide.request.Request request;

  /**
   * Constructor for a target that will use {@link Integer#MIN_VALUE} for both sizes in
   * {@link #getSize(SizeReadyCallback)}.
   */
  public SizedTarget() {
    // Integer.MIN_VALUE is passed for both sizes, so the check in the two-argument constructor
    // must accept it or this constructor throws.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Constructor for a target that will use the given override sizes for {@link #getSize(SizeReadyCallback)}.
   *
   * @param width the width in pixels to use for {@link #getSize(SizeReadyCallback)}.
   * @param height the height in pixels to use for {@link #getSize(SizeReadyCallback)}.
   */
  public SizedTarget(int width, int height) {
    // Rejected sizes throw here, so no instance ever holds unchecked sizes.
    if (Util.isValidDimensions(width, height)) {
      this.overrideWidth = width;
      this.overrideHeight = height;
    } else {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
  }

  /** This final method immediately calls back with the sizes provided in the constructor. */
  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Calls back on the caller's thread before getSize returns.
    cb.onSizeReady(overrideWidth, overrideHeight);
  }

  /** This final method does nothing. */
  @Override
  public final void removeCallback(SizeReadyCallback cb) {
    // Do nothing.
  }

  /** This final method simply stores the request. */
  @Override
  public final void setRequest(com.bumptech.glide.request.Request request) {
    // Only stored; getRequest hands back exactly what was set, null included.
    this.request = request;
  }

  /** This final method simply returns the stored request. */
  @Override
  public final com.bumptech.glide.request.Request getRequest() {
    return request;
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
