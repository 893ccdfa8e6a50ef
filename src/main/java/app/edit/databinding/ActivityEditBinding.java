/*
 * Holds typed references to the editor screen's views: the top-bar buttons, the edit and
 * image-holder layouts, the crop view and mask, the text input, the bottom panel, the content
 * source list and the preview frames. inflate builds activity_edit with no parent, and bind does
 * every lookup in one pass, so the fields are set once and never change.
 */
package app.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.R;
import com.tallevan.core.ui.edit.activity.NewTextEditText;
import com.tallevan.core.ui.edit.views.CropMaskContainerLayout;
import com.tallevan.core.ui.edit.views.ImageHolderFrameLayout;
import com.tallevan.core.view.ContentHolderFrameLayout;
import com.tallevan.core.view.CropImageView;
import com.tallevan.core.view.EditFragmentLayout;

/** View binding of layout activity_edit. */
public final class ActivityEditBinding {
  private final ConstraintLayout rootView;

  public final ImageButton upButton;

  public final ImageView title;

  public final ImageButton extraButton;

  public final ImageButton extraButton2;

  public final ImageButton actionButton;

  public final EditFragmentLayout editLayout;

  public final ImageHolderFrameLayout imageHolder;

  public final CropImageView cropImage;

  public final ContentHolderFrameLayout contentHolder;

  public final CropMaskContainerLayout cropMaskContainer;

  public final NewTextEditText newTextEditText;

  public final FrameLayout bottomControlsPanel;

  public final RecyclerView contentSourceList;

  public final FrameLayout previewFrame;

  public final FrameLayout previewContainer;

  /**
   * Several parameters share a type, four ImageButtons and three FrameLayouts, so an argument
   * swapped in bind still compiles and wires the wrong view; keep this order and bind's in step.
   */
  private ActivityEditBinding(ConstraintLayout rootView, ImageButton upButton, ImageView title,
      ImageButton extraButton, ImageButton extraButton2, ImageButton actionButton,
      EditFragmentLayout editLayout, ImageHolderFrameLayout imageHolder, CropImageView cropImage,
      ContentHolderFrameLayout contentHolder, CropMaskContainerLayout cropMaskContainer,
      NewTextEditText newTextEditText, FrameLayout bottomControlsPanel,
      RecyclerView contentSourceList, FrameLayout previewFrame,
      FrameLayout previewContainer) {
    this.rootView = rootView;
    this.upButton = upButton;
    this.title = title;
    this.extraButton = extraButton;
    this.extraButton2 = extraButton2;
    this.actionButton = actionButton;
    this.editLayout = editLayout;
    this.imageHolder = imageHolder;
    this.cropImage = cropImage;
    this.contentHolder = contentHolder;
    this.cropMaskContainer = cropMaskContainer;
    this.newTextEditText = newTextEditText;
    this.bottomControlsPanel = bottomControlsPanel;
    this.contentSourceList = contentSourceList;
    this.previewFrame = previewFrame;
    this.previewContainer = previewContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityEditBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied, and the caller attaches
    // getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_edit, null, false));
  }

  public static ActivityEditBinding bind(View root) {
    // Each findViewById result is cast to its parameter's type, so a view of the wrong class under
    // an id throws ClassCastException here, while a missing id passes null; the root must be a
    // ConstraintLayout.
    return new ActivityEditBinding((ConstraintLayout) root, root.findViewById(R.id.upButton),
        root.findViewById(R.id.title), root.findViewById(R.id.extraButton),
        root.findViewById(R.id.extraButton2), root.findViewById(R.id.actionButton),
        root.findViewById(R.id.editLayout), root.findViewById(R.id.imageHolder),
        root.findViewById(R.id.cropImage), root.findViewById(R.id.contentHolder),
        root.findViewById(R.id.cropMaskContainer), root.findViewById(R.id.newTextEditText),
        root.findViewById(R.id.bottomControlsPanel), root.findViewById(R.id.contentSourceList),
        root.findViewById(R.id.previewFrame),
        root.findViewById(R.id.previewContainer));
  }
}
