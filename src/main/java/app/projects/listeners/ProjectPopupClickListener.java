/*
 * Keeps a popup and its activity and, on each click, forwards both together with the clicked view
 * to ProjectsActivity.onPopupFadeOutClick, holding no other state.
 */
package app.projects.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

public final class ProjectPopupClickListener implements View.OnClickListener {
  public final PopupWindow popupWindow;

  public final ProjectsActivity activity;

  public ProjectPopupClickListener(PopupWindow popupWindow, ProjectsActivity activity) {
    this.popupWindow = popupWindow;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ProjectsActivity.onPopupFadeOutClick(popupWindow, activity, view);
  }
}
