/*
 * Routes a long press on one project's view to ProjectsAdapter.handleLongClick, which asks the
 * callback to delete the project and always returns true.
 */
package app.projects.listeners;

import android.view.View;

import com.tallevan.core.model.projects.model.Project;

public final class ProjectItemLongClickListener implements View.OnLongClickListener {
  public final ProjectsAdapter adapter;

  public final Project project;

  public ProjectItemLongClickListener(ProjectsAdapter adapter, Project project) {
    this.adapter = adapter;
    this.project = project;
  }

  @Override
  public final boolean onLongClick(View view) {
    return ProjectsAdapter.handleLongClick(adapter, project, view);
  }
}
