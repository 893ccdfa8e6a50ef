// Stand-in for BlurView (eightbitlab.com.blurview, not served here): a FrameLayout that draws,
// under its children, the blurred snapshot of the root view beneath it, tinted by the overlay
// colour. The blur is the BlurAlgorithm given to setBlurAlgorithm. The snapshot is taken before
// each draw pass (a pre-draw listener while attached), never from inside one.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private ViewGroup root;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private Drawable frameClearDrawable;
    private int overlayColor;
    /** Set while the root is drawn into the snapshot, so that this view leaves itself out. */
    private boolean snapshotting;
    /** The blurred snapshot that draw() shows. */
    private Bitmap blurred;
    /** Set while a changed snapshot waits for draw(): no other is taken until it is shown. */
    private boolean pending;
    private final ViewTreeObserver.OnPreDrawListener snapshotTaker = () -> {
        takeSnapshot();
        return true;
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Blurs what the root draws beneath this view. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        root = rootView;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        this.algorithm = algorithm;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    /** Drawn first into the snapshot, under the root. */
    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(snapshotTaker);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(snapshotTaker);
        super.onDetachedFromWindow();
    }

    /** Keeps the blurred picture of the root beneath this view; redraws when it has changed. */
    private void takeSnapshot() {
        if (pending || root == null || algorithm == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas snapshotCanvas = new Canvas(snapshot);
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationOnScreen(rootAt);
        getLocationOnScreen(at);
        snapshotCanvas.translate(rootAt[0] - at[0], rootAt[1] - at[1]);
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
            frameClearDrawable.draw(snapshotCanvas);
        }
        snapshotting = true;
        try {
            root.draw(snapshotCanvas);
        } finally {
            snapshotting = false;
        }
        Bitmap kept = blurred;
        blurred = algorithm.blur(snapshot, radius);
        if (kept == null || !kept.sameAs(blurred)) {
            pending = true;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (snapshotting) {
            return;
        }
        if (blurred != null) {
            pending = false;
            canvas.drawBitmap(blurred, 0f, 0f, null);
            canvas.drawColor(overlayColor);
        }
        super.draw(canvas);
    }
}
