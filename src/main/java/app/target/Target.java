package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target that receives a loaded resource together with the events of its load.
 *
 * @param <R> The type of resource wrapped in the target.
 */
public interface Target<R> extends LifecycleListener {
  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Drawable errorDrawable);

  void onResourceReady(R resource, Transition<? super R> transition);

  void onLoadCleared(Drawable placeholder);

  /** Hands the size to load the resource at to the given callback. */
  void getSize(SizeReadyCallback cb);

  /**
   * Counterpart of getSize for a callback no longer wanted; a target that replies at once, as
   * SizedTarget does, has nothing to remove.
   */
  void removeCallback(SizeReadyCallback cb);

  /** Stores the given request for this target. */
  void setRequest(com.bumptech.glide.request.Request request);

  /** Returns the request stored for this target, or null. */
  com.bumptech.glide.request.Request getRequest();
}
