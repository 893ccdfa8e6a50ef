/*
 * Binds a container, the projects activity and a thumbnail into a Runnable, so the static fade-in
 * step can run later on whatever executes it. The references are fixed at construction.
 */
package app.projects.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevan.core.ui.projects.ProjectsActivity;

/**
 * Same argument order as LayoutPlaceRunnable. When run, it passes container, activity and
 * image to PreviewLoadCallback.fadeInLayout.
 */
public final class LayoutFadeInRunnable implements Runnable {
  public final LinearLayout container;

  public final ProjectsActivity activity;

  public final ImageView thumbnailView;

  public LayoutFadeInRunnable(LinearLayout container, ProjectsActivity activity, ImageView thumbnailView) {
    this.container = container;
    this.activity = activity;
    this.thumbnailView = thumbnailView;
  }

  @Override
  public final void run() {
    // Nothing is checked here: null fields reach fadeInLayout as they are.
    ProjectsActivity.PreviewLoadCallback.fadeInLayout(container, activity, thumbnailView);
  }
}
