/*
 * Wraps the project_item layout, a FrameLayout root with a preview ImageView found by id. inflate
 * builds the views without attaching, adds the root to the parent only when attachToParent is set,
 * and hands it to bind, which casts the root and looks up preview.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallevan.core.R;

/** View binding of layout project_item. */
public final class ProjectItemBinding {
  private final FrameLayout rootView;

  public final ImageView preview;

  private ProjectItemBinding(FrameLayout rootView, ImageView preview) {
    this.rootView = rootView;
    this.preview = preview;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ProjectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.project_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProjectItemBinding bind(View rootView) {
    return new ProjectItemBinding((FrameLayout) rootView, rootView.findViewById(R.id.preview));
  }
}
