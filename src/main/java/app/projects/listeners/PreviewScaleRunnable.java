/*
 * Holds the thumbnail, activity and container and, when run, passes them in that same order to
 * PreviewLoadCallback.animatePreviewImage, so the image comes first, unlike in
 * LayoutPlaceRunnable.
 */
package app.projects.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevan.core.ui.projects.ProjectsActivity;

public final class PreviewScaleRunnable implements Runnable {
  public final ImageView thumbnailView;

  public final ProjectsActivity activity;

  public final LinearLayout container;

  public PreviewScaleRunnable(ImageView thumbnailView, ProjectsActivity activity, LinearLayout container) {
    this.thumbnailView = thumbnailView;
    this.activity = activity;
    this.container = container;
  }

  @Override
  public final void run() {
    ProjectsActivity.PreviewLoadCallback.animatePreviewImage(thumbnailView, activity, container);
  }
}
