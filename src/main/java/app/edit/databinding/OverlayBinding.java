/*
 * Wraps an already inflated overlay whose root is a BlurView and gives its premium, resume and
 * discard buttons as fields; there is no inflate, so the caller supplies the view.
 */
package app.edit.databinding;

import android.view.View;

import com.tallevan.core.R;

import eightbitlab.com.blurview.BlurView;

/** View binding of layout overlay. */
public final class OverlayBinding {
  private final BlurView rootView;

  public final View premiumButton;

  public final View resumeButton;

  public final View discardButton;

  private OverlayBinding(BlurView rootView, View premiumButton, View resumeButton, View discardButton) {
    this.rootView = rootView;
    this.premiumButton = premiumButton;
    this.resumeButton = resumeButton;
    this.discardButton = discardButton;
  }

  public BlurView getRoot() {
    return rootView;
  }

  /**
   * The buttons are plain View, so no cast can fail for them; only the root cast can.
   */
  public static OverlayBinding bind(View rootView) {
    return new OverlayBinding((BlurView) rootView, rootView.findViewById(R.id.premiumButton),
        rootView.findViewById(R.id.resumeButton), rootView.findViewById(R.id.discardButton));
  }
}
