/*
 * Wraps a popup and its activity in a Runnable, so ProjectsActivity's dismiss handling can run
 * later for the pair fixed at construction.
 */
package app.projects.listeners;

import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

/**
 * When run, hands the stored popup and activity to ProjectsActivity.onPopupDismissClick.
 */
public final class PopupCancelRunnable implements Runnable {
  public final PopupWindow popupWindow;

  public final ProjectsActivity activity;

  public PopupCancelRunnable(PopupWindow popupWindow, ProjectsActivity activity) {
    this.popupWindow = popupWindow;
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProjectsActivity.onPopupDismissClick(popupWindow, activity);
  }
}
