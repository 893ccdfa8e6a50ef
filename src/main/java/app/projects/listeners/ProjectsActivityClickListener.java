/*
 * Forwards each click on its view, along with the activity it was built with, to
 * ProjectsActivity.onBackClick.
 */
package app.projects.listeners;

import android.view.View;

import com.tallevan.core.ui.projects.ProjectsActivity;

public final class ProjectsActivityClickListener implements View.OnClickListener {
  public final ProjectsActivity activity;

  public ProjectsActivityClickListener(ProjectsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ProjectsActivity.onBackClick(activity, view);
  }
}
