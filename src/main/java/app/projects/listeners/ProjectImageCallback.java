package app.projects.listeners;

import com.squareup.picasso.Callback;

/**
 * Ignores the outcome of loading a project preview.
 */
public final class ProjectImageCallback implements Callback {
  /**
   * Package-private, so only classes in this package can create one.
   */
  ProjectImageCallback() {
  }

  @Override
  public void onError(Exception e) {
  }

  @Override
  public void onSuccess() {
  }
}
