/*
 * Looks up the projects screen's back button, empty-list text and recycler once and keeps them in
 * fields, so callers reach them without repeated findViewById calls.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.R;

/** View binding of layout activity_projects. */
public final class ActivityProjectsBinding {
  private final FrameLayout rootView;

  public final ImageButton backBtn;

  public final TextView emptyProjectsText;

  public final RecyclerView projectsRecycler;

  private ActivityProjectsBinding(FrameLayout rootView, ImageButton backBtn, TextView emptyProjectsText,
      RecyclerView projectsRecycler) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.emptyProjectsText = emptyProjectsText;
    this.projectsRecycler = projectsRecycler;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityProjectsBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are dropped, and the caller must attach
    // getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_projects, null, false));
  }

  public static ActivityProjectsBinding bind(View rootView) {
    // The root must be a FrameLayout or the cast throws, and an id missing from the layout leaves
    // its field null.
    return new ActivityProjectsBinding((FrameLayout) rootView, rootView.findViewById(R.id.backBtn),
        rootView.findViewById(R.id.emptyProjectsText), rootView.findViewById(R.id.projectsRecycler));
  }
}
