/*
 * Captures a popup and its activity so that, when run later, it hands both to
 * ProjectsActivity.onPopupCloseClick in that order.
 */
package app.projects.listeners;

import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

public final class PopupDismissRunnable implements Runnable {
  public final PopupWindow popupWindow;

  public final ProjectsActivity activity;

  public PopupDismissRunnable(PopupWindow popupWindow, ProjectsActivity activity) {
    this.popupWindow = popupWindow;
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProjectsActivity.onPopupCloseClick(popupWindow, activity);
  }
}
