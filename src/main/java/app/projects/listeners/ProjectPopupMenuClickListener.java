package app.projects.listeners;

import android.view.View;
import android.widget.PopupWindow;

import com.tallevan.core.ui.projects.ProjectsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwards a click to ProjectsActivity.onDeleteConfirmClick along with the popup, the delete
 * callback and the activity it was built with.
 */
public final class ProjectPopupMenuClickListener implements View.OnClickListener {
  public final PopupWindow popupWindow;

  public final Function0<Unit> menuHelper;

  public final ProjectsActivity activity;

  public ProjectPopupMenuClickListener(PopupWindow popupWindow, Function0<Unit> menuHelper, ProjectsActivity activity) {
    this.popupWindow = popupWindow;
    this.menuHelper = menuHelper;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ProjectsActivity.onDeleteConfirmClick(popupWindow, menuHelper, activity, view);
  }
}
