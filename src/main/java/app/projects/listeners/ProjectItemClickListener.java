/*
 * Ties one project to its adapter so that a tap on the item view goes to
 * ProjectsAdapter.handleClick, which reports that project as opened.
 */
package app.projects.listeners;

import android.view.View;

import com.tallevan.core.model.projects.model.Project;

public final class ProjectItemClickListener implements View.OnClickListener {
  public final ProjectsAdapter adapter;

  public final Project project;

  public ProjectItemClickListener(ProjectsAdapter adapter, Project project) {
    this.adapter = adapter;
    this.project = project;
  }

  @Override
  public final void onClick(View view) {
    ProjectsAdapter.handleClick(adapter, project, view);
  }
}
