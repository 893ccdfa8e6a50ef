/*
 * Draws its own text Layout instead of the base view's. A shared helper builds it from the text, a
 * width, the paint, an alignment taken from gravity and the content state's line spacing.
 * onMeasure, setContentState and setGravity rebuild the layout. onDraw paints an optional outline
 * pass in the state's stroke colour and width, then the normal fill pass. Letter spacing comes
 * from the content state, and antialiasing is forced on.
 */
package com.tallevan.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallevan.core.ui.helpers.TextContentState;

/**
 * A text view that exposes the content of a text state object
 */
public final class AutoFitTextView extends AppCompatTextView {
    /**
     * Null until the first build, in which case onDraw draws nothing; later it is replaced on
     * measure, content-state change or gravity change.
     */
    private Layout layout;
    /**
     * Copy of the gravity last applied, used to choose the layout alignment.
     */
    private int gravity;
    private boolean drawingStroke;

    @NonNull
    private TextContentState contentState;

    /**
     * Renders the text stroke.
     */
    @SuppressLint("WrongCall")
    private void drawStroke(Canvas canvas) {
        // Raised for the outline pass so that any invalidate() reached while the paint settings
        // are changed is swallowed.
        drawingStroke = true;

        // Saves style and colour so the fill pass afterwards draws normally. The stroke width is
        // left as set, which has no effect once the style is back to fill.
        Paint.Style fillStyle = getPaint().getStyle();
        getPaint().setStyle(Paint.Style.STROKE);
        int textColor = getPaint().getColor();

        getPaint().setColor(contentState.getStrokeColor());
        getPaint().setStrokeWidth(contentState.getStrokeWidth());

        if (layout != null) {
            layout.draw(canvas);
        }

        getPaint().setColor(textColor);
        getPaint().setStyle(fillStyle);

        drawingStroke = false;
    }

    @NonNull
    public final TextContentState getContentState() {
        return this.contentState;
    }

    /**
     * Overrides view invalidation behavior and prevents invalidation when drawing stroke.
     */
    @Override
    public void invalidate() {
        // Drops invalidation only during the outline pass, so changes made inside onDraw cannot
        // queue another draw.
        if (drawingStroke) {
            return;
        }

        super.invalidate();
    }

    /**
     * Draws the text stroke, if any, followed by the text layout.
     *
     * @param canvas input to draw operations.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Without a canvas, defers to the base implementation.
        if (canvas == null) {
            super.onDraw(null);
            return;
        }

        // The outline is drawn first so the fill drawn next sits on top of it.
        if (contentState.getStrokeWidth() > 0f) {
            drawStroke(canvas);
        }

        if (layout != null) {
            layout.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Builds the layout at the size the width spec offers, before the base measure runs,
        // rather than at the final measured width.
        TextContentView.LayoutHelper layoutHelper = TextContentView.Companion.getLayoutHelper();
        CharSequence charSequence = getText();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        TextPaint textPaint = getPaint();
        this.layout = layoutHelper.buildLayout(charSequence, width, textPaint,
                layoutHelper.alignmentForGravity(gravity), contentState.getLineSpacing());

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setContentState(@NonNull TextContentState state) {
        // Letter spacing goes on the paint first because the layout below is built with that
        // paint.
        getPaint().setLetterSpacing(state.getLetterSpacing());

        contentState = state;
        TextContentView.LayoutHelper layoutHelper = TextContentView.Companion.getLayoutHelper();
        CharSequence charSequence = getText();
        // Uses the current width, which is 0 before the first layout pass; onMeasure rebuilds at
        // the spec width.
        int measuredWidth = getWidth();
        TextPaint textPaint = getPaint();
        layout = layoutHelper.buildLayout(charSequence, measuredWidth, textPaint,
                layoutHelper.alignmentForGravity(gravity), state.getLineSpacing());
    }

    /**
     * Updates the text gravity.
     *
     * @param gravity desired gravity value.
     */
    @Override
    public void setGravity(int gravity) {
        // Repeating the same gravity skips the layout rebuild.
        if (this.gravity == gravity) {
            return;
        }

        // Called from the superclass constructor before the content state is set
        if (contentState != null) {
            TextContentView.LayoutHelper layoutHelper = TextContentView.Companion.getLayoutHelper();
            CharSequence charSequence = getText();
            int measuredWidth = getWidth();
            TextPaint textPaint = getPaint();
            // The gravity parameter, not the field, selects the alignment, because the field is
            // updated only after this.
            layout = layoutHelper.buildLayout(charSequence, measuredWidth, textPaint,
                    layoutHelper.alignmentForGravity(gravity), getContentState().getLineSpacing());
        }

        this.gravity = gravity;
        super.setGravity(gravity);
        invalidate();
    }

    /**
     * Sets the paint flags to include antialiasing
     *
     * @param flags desired paint flags.
     */
    @Override
    public void setPaintFlags(int flags) {
        // Antialiasing is ORed in, so this method can never turn it off.
        super.setPaintFlags(flags | Paint.ANTI_ALIAS_FLAG);
    }

    public AutoFitTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentState = new TextContentState();
        gravity = getGravity();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
