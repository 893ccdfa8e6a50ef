package app.target;

import android.graphics.drawable.Drawable;

import s1.m_2;
import app.target.c_2;
import w1.b_2;

/**
 * A target that receives a loaded resource together with the events of its load.
 *
 * @param <R> The type of resource wrapped in the target.
 */
public interface Target<R> extends m_2 {
  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Drawable errorDrawable);

  void onResourceReady(R resource, b_2<? super R> transition);

  void onLoadCleared(Drawable placeholder);

  /** Hands the size to load the resource at to the given callback. */
  void getSize(c_2 cb);

  /**
   * Counterpart of getSize for a callback no longer wanted; a target that replies at once, as
   * SizedTarget does, has nothing to remove.
   */
  void removeCallback(c_2 cb);

  /** Stores the given request for this target. */
  void setRequest(com.bumptech.glide.request.d_2 request);

  /** Returns the request stored for this target, or null. */
  com.bumptech.glide.request.d_2 getRequest();
}
