package app.projects.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

/**
 * Forwards a click to ProjectsActivity.onDeleteConfirmClick along with the popup, the d8.a_2
 * instance and the activity it was built with.
 */
public final class ProjectPopupMenuClickListener implements View.OnClickListener {
  public final PopupWindow popupWindow;

  public final d8.a_2 menuHelper;

  public final ProjectsActivity activity;

  public ProjectPopupMenuClickListener(PopupWindow popupWindow, d8.a_2 menuHelper, ProjectsActivity activity) {
    this.popupWindow = popupWindow;
    this.menuHelper = menuHelper;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ProjectsActivity.onDeleteConfirmClick(popupWindow, menuHelper, activity, view);
  }
}
