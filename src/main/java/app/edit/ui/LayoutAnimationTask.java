/*
 * Runnable that postLayoutAnimation posts to the left view. When run, it hands both views and the
 * screen size to PopupAnimator.animateViews, which starts the intro animation.
 */
package app.edit.ui;

import android.graphics.Point;
import android.view.View;

public final class LayoutAnimationTask implements Runnable {
    public final View leftView;
    public final Point screenSize;
    public final View rightView;

    public LayoutAnimationTask(View view, Point point, View view2) {
        this.leftView = view;
        this.screenSize = point;
        this.rightView = view2;
    }

    @Override
    public final void run() {
        PopupAnimator.animateViews(this.leftView, this.screenSize, this.rightView);
    }
}
