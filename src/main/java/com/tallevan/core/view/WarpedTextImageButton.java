/*
 * Image button that draws a text string bent along a circle on top of its image. Text, size, color
 * and image come from XML attributes. initPaint builds the paint from size and color, and onDraw
 * lets the button draw first, then rotates the canvas and draws the text along a circle sized from
 * the view.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import resources.Styleable;

public final class WarpedTextImageButton extends AppCompatImageButton {
    private String text;
    private Path textPath;
    private Paint textPaint;
    private float textSize;
    private int textColor;

    public WarpedTextImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mArray = this.getContext().obtainStyledAttributes(attrs, Styleable.WarpedTextImageButton);
        this.text = mArray.getString(Styleable.WarpedTextImageButton_text);
        // A missing size or color gives 0; color 0 is fully transparent, so the text stays
        // invisible unless textColor is set.
        this.textSize = mArray.getDimension(Styleable.WarpedTextImageButton_textSize, 0f);
        this.textColor = mArray.getColor(Styleable.WarpedTextImageButton_textColor, 0);
        int imageId = mArray.getResourceId(Styleable.WarpedTextImageButton_image, 0);
        mArray.recycle();
        this.initPaint();
        this.setImageResource(imageId);
    }

    private final void initPaint() {
        this.textPath = new Path();
        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(this.textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates 210 degrees about (width/2, width/2), which changes where on the circle the text
        // starts.
        canvas.rotate((float) 210, (float) this.getWidth() / (float) 2, (float) this.getWidth() / (float) 2);
        Path path = this.textPath;
        // Width 260 gives radius 100. The path is rebuilt on each draw, so it follows the size.
        path.reset();
        path.addCircle((float) this.getWidth() / (float) 2, (float) this.getHeight() / (float) 2, (float) this.getWidth() / (float) 2.6F, Path.Direction.CW);
        // getString returns null when the text attribute is absent, and then only the image is
        // drawn.
        if (this.text != null) {
            canvas.drawTextOnPath(this.text, path, 0.0F, 0.0F, this.textPaint);
        }

    }

    public final void setText(String text) {
        // Takes effect on the next draw; no redraw is requested here.
        this.text = text;
    }

    public final void setTextSize(int size) {
        // Sets the paint directly in pixels; the textSize field keeps the value read from XML.
        this.textPaint.setTextSize((float) size);
    }
}
