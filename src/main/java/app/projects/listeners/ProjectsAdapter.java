/*
 * Shows a list of projects in a RecyclerView, with one inflated ProjectItemBinding row per entry,
 * and turns user gestures into calls on a ProjectActionCallback. Binding a row loads its preview
 * with Picasso and attaches new click and long-click listeners, which call back into the static
 * handleClick and handleLongClick. A tap reports the project's id and background URI. A long press
 * requests deletion. The adapter stores the list it was given rather than a copy, so removeProject
 * changes that same list and then tells the view which row went.
 */
package app.projects.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.model.projects.model.Project;
import com.squareup.picasso.Picasso;
import databinding.ProjectItemBinding;

import java.util.List;

public final class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ProjectViewHolder> {
  private final List<Project> projects;

  private final ProjectActionCallback callback;

  private final int imageSize;

  public ProjectsAdapter(List<Project> projects, ProjectActionCallback callback, int imageSize) {
    this.projects = projects;
    this.callback = callback;
    this.imageSize = imageSize;
  }

  public static boolean handleLongClick(ProjectsAdapter adapter, Project project, View view) {
    return requestDeleteFromLongClick(adapter, project, view);
  }

  public static void handleClick(ProjectsAdapter adapter, Project project, View view) {
    openProjectFromClick(adapter, project, view);
  }

  private static final void openProjectFromClick(ProjectsAdapter adapter, Project project, View view) {
    adapter.callback.onProjectOpened(project.getId(), project.getBackground().getUri());
  }

  private static final boolean requestDeleteFromLongClick(ProjectsAdapter adapter, Project project, View view) {
    adapter.callback.onProjectDeleteRequested(project);
    // Returning true marks the long press as consumed, so the view does not also treat it as a
    // click.
    return true;
  }

  @Override
  public void onBindViewHolder(ProjectsAdapter.ProjectViewHolder holder, int position) {
    Project item = this.projects.get(position);
    holder.bindProject(item, this.imageSize);
    // Listeners are set again on every bind because recycled holders move between projects, and
    // each new listener captures the item at this position.
    holder.itemView.setOnClickListener(new ProjectItemClickListener(this, item));
    holder.itemView.setOnLongClickListener(new ProjectItemLongClickListener(this, item));
  }

  @Override
  public ProjectsAdapter.ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ProjectItemBinding binding = ProjectItemBinding.inflate(inflater, parent, false);
    return new ProjectViewHolder(binding);
  }

  public final void removeProject(Project project) {
    // The index is taken before removal, since indexOf cannot find the project afterwards. An
    // absent project gives -1 and removes nothing, and notifyItemRemoved still receives -1.
    int index = this.projects.indexOf(project);
    this.projects.remove(project);
    notifyItemRemoved(index);
  }

  @Override
  public int getItemCount() {
    return this.projects.size();
  }

  public static final class ProjectViewHolder extends RecyclerView.ViewHolder {
    private final ProjectItemBinding binding;

    public ProjectViewHolder(ProjectItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public final void bindProject(Project item, int imageSize) {
      // With width imageSize and height 0, Picasso scales the height to keep the aspect ratio, and
      // centerInside fits the image within those bounds. ProjectImageCallback ignores both success
      // and failure.
      Picasso.get().load(item.getPreview()).resize(imageSize, 0).centerInside().into(this.binding.preview, new ProjectImageCallback());
    }
  }

  public interface ProjectActionCallback {
    void onProjectDeleteRequested(Project project);

    void onProjectOpened(long projectId, String backgroundUri);
  }
}
