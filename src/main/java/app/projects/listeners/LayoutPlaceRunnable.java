package app.projects.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevan.core.ui.projects.ProjectsActivity;

/**
 * Takes the container first, unlike PreviewScaleRunnable. This matches the parameter order of
 * centerLayoutBelowImage, which it calls when run.
 */
public final class LayoutPlaceRunnable implements Runnable {
  public final LinearLayout container;

  public final ProjectsActivity activity;

  public final ImageView thumbnailView;

  public LayoutPlaceRunnable(LinearLayout container, ProjectsActivity activity, ImageView thumbnailView) {
    this.container = container;
    this.activity = activity;
    this.thumbnailView = thumbnailView;
  }

  @Override
  public final void run() {
    ProjectsActivity.PreviewLoadCallback.centerLayoutBelowImage(container, activity, thumbnailView);
  }
}
