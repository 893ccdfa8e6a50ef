/*
 * Wraps the recycler layout: a FrameLayout root holding the RecyclerView with id recyclerView.
 * inflate passes the parent only for layout params, then adds the root itself when attachToParent
 * is true; bind casts the root, and findViewById gives null when the id is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.R;

/** View binding of layout recycler. */
public final class RecyclerBinding {
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  private RecyclerBinding(FrameLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerBinding bind(View rootView) {
    return new RecyclerBinding((FrameLayout) rootView, rootView.findViewById(R.id.recyclerView));
  }
}
