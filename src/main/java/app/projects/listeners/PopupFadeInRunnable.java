package app.projects.listeners;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

/**
 * When run, passes popup, image, activity and container to showPopupAnimation in constructor
 * order. The popup comes first, unlike in the other preview runnables.
 */
public final class PopupFadeInRunnable implements Runnable {
  public final PopupWindow popupWindow;

  public final ImageView thumbnailView;

  public final ProjectsActivity activity;

  public final LinearLayout container;

  public PopupFadeInRunnable(PopupWindow popupWindow, ImageView thumbnailView, ProjectsActivity activity, LinearLayout container) {
    this.popupWindow = popupWindow;
    this.thumbnailView = thumbnailView;
    this.activity = activity;
    this.container = container;
  }

  @Override
  public final void run() {
    ProjectsActivity.PreviewLoadCallback.showPopupAnimation(popupWindow, thumbnailView, activity, container);
  }
}
