/*
 * Shows popups that fade in and later fade out before they are dismissed, and plays an intro
 * animation that moves two views around the middle of the screen. showPopup inflates the content,
 * wraps it in a PopupWindow made by the caller's factory, and centres it over the activity. It
 * fades the content in and then passes the window to the caller's callback. If the layout has a
 * close button, a click on it fades the content out and then dismisses the window. The public
 * static bridges let the small task and listener classes reach the private steps.
 */
package app.edit.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import app.image.ViewUtils;
import app.resources.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PopupAnimator {
    public static final PopupAnimator instance = new PopupAnimator();

    private PopupAnimator() {
    }

    public static final void dismissPopup(PopupWindow popupWindow) {
        PopupAnimator.dismissWindow(popupWindow);
    }

    public static final void notifyPopupCreated(
            Function1<? super PopupWindow, Unit> function1, PopupWindow popupWindow) {
        PopupAnimator.invokeOnCreateCallback(function1, popupWindow);
    }

    public static final void fadeOutAndDismiss(PopupWindow popupWindow, View view) {
        PopupAnimator.fadeOutWindow(popupWindow, view);
    }

    public static final void animateViews(View view, Point point, View view2) {
        PopupAnimator.playIntroAnimation(view, point, view2);
    }

    private static final void playIntroAnimation(View leftView, Point screenSize, View rightView) {
        Intrinsics.checkNotNullParameter(leftView, "$leftView");
        Intrinsics.checkNotNullParameter(screenSize, "$screenSize");
        Intrinsics.checkNotNullParameter(rightView, "$rightView");
        // Measured width is valid before layout because postLayoutAnimation measures both views
        // before posting.
        int leftWidth = leftView.getMeasuredWidth();
        int gap = ViewUtils.dpToPx(12);
        // Places the gap in the middle of the screen, with the left view ending at its start. For
        // example, with a 1080 px screen, a 36 px gap and a 200 px left view: center = 522, startX
        // = 322, endX = 558, so the gap spans 522 to 558 around 540.
        float center = (screenSize.x - gap) / 2.0f;
        float startX = center - (float) leftWidth;
        float endX = (float) leftWidth + startX + (float) gap;
        leftView.setX(startX);
        rightView.setX(endX);
        AnimatorSet fadeIn = new AnimatorSet();
        fadeIn.playTogether(ObjectAnimator.ofFloat(leftView, View.ALPHA, 0.0f, 1.0f),
                ObjectAnimator.ofFloat(rightView, View.ALPHA, 0.0f, 1.0f));
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(ObjectAnimator.ofFloat(leftView, View.SCALE_X, 1.0f, 1.2f),
                ObjectAnimator.ofFloat(leftView, View.SCALE_Y, 1.0f, 1.2f));
        // The scale-up waits 800 ms after both views have faded in.
        scaleUp.setStartDelay(800L);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(ObjectAnimator.ofFloat(leftView, View.SCALE_X, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(leftView, View.SCALE_Y, 1.2f, 1.0f));
        AnimatorSet repositionSequence = new AnimatorSet();
        ObjectAnimator moveTextRight = ObjectAnimator.ofFloat(leftView, View.X, startX, endX);
        moveTextRight.setDuration(800L);
        // The left view moves from startX to endX over 800 ms, then the right view moves from endX
        // back to startX.
        repositionSequence.playSequentially(moveTextRight, ObjectAnimator.ofFloat(rightView, View.X, endX, startX));
        AnimatorSet overallAnimation = new AnimatorSet();
        // Order of play: fade both views in, pause, enlarge the left view to 1.2, move the views
        // one after the other, then shrink the left view back to 1.0.
        overallAnimation.playSequentially(fadeIn, scaleUp, repositionSequence, scaleDown);
        overallAnimation.start();
    }

    // Fills in the default start delay (bit 8) and callback (bit 0x10) for omitted arguments.
    public static void showPopup$default(PopupAnimator animator, Activity activity, PopupWindowFactory popupFactory,
            int layoutRes, long startDelay, Function1 onCreateCallback, int mask, Object marker) {
        // For example, mask 0x18 uses both defaults, a 300 ms delay and EmptyPopupCallback, while
        // mask 0 keeps both of the caller's values.
        animator.showPopup(activity, popupFactory, layoutRes,
                (mask & 8) != 0 ? 300L : startDelay,
                (mask & 0x10) != 0 ? EmptyPopupCallback.instance : onCreateCallback);
    }

    public final void postLayoutAnimation(Point screenSize, View leftView, View rightView) {
        Intrinsics.checkNotNullParameter(screenSize, "screenSize");
        Intrinsics.checkNotNullParameter(leftView, "leftView");
        Intrinsics.checkNotNullParameter(rightView, "rightView");
        // A spec of 0 means UNSPECIFIED, so each view measures at the size it wants, and
        // getMeasuredWidth has a value before layout.
        leftView.measure(0, 0);
        rightView.measure(0, 0);
        // Posting defers the animation to the left view's message queue instead of running it now.
        leftView.post(new LayoutAnimationTask(leftView, screenSize, rightView));
    }

    public final void showPopup(
            Activity activity,
            PopupWindowFactory popupFactory,
            int layoutRes,
            long startDelay,
            Function1<? super PopupWindow, Unit> onCreateCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(popupFactory, "popupFactory");
        Intrinsics.checkNotNullParameter(onCreateCallback, "onCreateCallback");

        View contentView = LayoutInflater.from(activity).inflate(layoutRes, null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "contentView");
        PopupWindow popupWindow = popupFactory.create(contentView);

        // With this off, touches outside the popup do not close it.
        popupWindow.setOutsideTouchable(false);

        // Alpha is set to 0 before the window is shown, so the content does not flash fully
        // visible before the fade-in starts.
        contentView.setAlpha(0f);
        // Gravity.CENTER with zero offsets centres the popup in the activity's window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        contentView.animate()
                .setStartDelay(startDelay)
                .alpha(1f)
                .withEndAction(new PopupCreatedTask(onCreateCallback, popupWindow))
                .start();

        Button dismissBtn = contentView.findViewById(ViewIds.closeButton);
        // Layouts without a closeButton id get no close listener.
        if (dismissBtn != null) {
            dismissBtn.setOnClickListener(new PopupFadeClickListener(popupWindow));
        }
    }

    private static final void invokeOnCreateCallback(
            Function1 onCreateCallback, PopupWindow applied) {
        Intrinsics.checkNotNullParameter(onCreateCallback, "$onCreateCallback");
        Intrinsics.checkNotNullParameter(applied, "$this_apply");
        onCreateCallback.invoke(applied);
    }

    private static final void fadeOutWindow(PopupWindow popupWindow, View view) {
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        popupWindow.getContentView()
                .animate()
                .alpha(0f)
                .withEndAction(new PopupDismissTask(popupWindow))
                .start();
    }

    private static final void dismissWindow(PopupWindow popupWindow) {
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        popupWindow.dismiss();
    }
}
