/*
 * Wraps an inflated SeekBar with a label that shows its progress and follows the thumb.
 * setLabelStartPosition fixes a reference x, labelX, that decides whether the label reads 0 to 100
 * or a signed -100 to +100. setThumbPosition computes the text and places the label using
 * progressToX.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import resources.LayoutIds;
import resources.ViewIds;

public final class TextViewSeekBar extends RelativeLayout {
    /**
     * Starts at 0, so until setLabelStartPosition runs the mode depends on whether 0 equals either
     * track end.
     */
    private int labelX;

    public TextViewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public TextViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TextViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.textViewSeekBar, this);
        // Posted instead of called directly, because inside the constructor the seek bar is not
        // laid out and its width is still 0.
        this.post(new SeekBarPostRunnable(this));
    }

    public static void syncThumb(TextViewSeekBar seekBar) {
        applyThumbPosition(seekBar);
    }

    private static final void applyThumbPosition(TextViewSeekBar view) {
        view.setThumbPosition(((SeekBar) view.findViewById(ViewIds.seekBar)).getProgress());
    }

    // Maps a progress value to an x position on the seek bar track.
    private final int progressToX(int progress) {
        // Integer math: width 240, padding 20 per side, max 100 and progress 50 give 20 + 200 * 50
        // / 100 = 120; a max of 0 throws ArithmeticException.
        return ((SeekBar) this.findViewById(ViewIds.seekBar)).getPaddingLeft() + (((((SeekBar) this.findViewById(ViewIds.seekBar)).getWidth() - ((SeekBar) this.findViewById(ViewIds.seekBar)).getPaddingLeft()) - ((SeekBar) this.findViewById(ViewIds.seekBar)).getPaddingRight()) * progress / ((SeekBar) this.findViewById(ViewIds.seekBar)).getMax());
    }

    public final int getProgress() {
        return ((SeekBar) this.findViewById(ViewIds.seekBar)).getProgress();
    }

    public final void setLabelStartPosition(int progress) {
        // In a left-to-right layout, 0 or the max puts labelX on a track end and selects the
        // unsigned mode; any value between selects the signed one.
        this.labelX = this.progressToX(progress);
        ((LinearLayout) this.findViewById(ViewIds.labelContainer)).setX((float) this.labelX);
    }

    public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener mSeekBarListener) {
        ((SeekBar) this.findViewById(ViewIds.seekBar)).setOnSeekBarChangeListener(mSeekBarListener);
    }

    /**
     * Only moves the SeekBar; the label text and position change only in setThumbPosition.
     */
    public final void setProgress(int progress) {
        ((SeekBar) this.findViewById(ViewIds.seekBar)).setProgress(progress);
    }

    public final void setThumbPosition(int progress) {
        // A label away from both track ends shows a signed value from -100 to +100.
        boolean signedValue = this.labelX != ((SeekBar) this.findViewById(ViewIds.seekBar)).getWidth() - ((SeekBar) this.findViewById(ViewIds.seekBar)).getPaddingEnd()
                && this.labelX != ((SeekBar) this.findViewById(ViewIds.seekBar)).getPaddingStart();
        int value;
        if (signedValue) {
            // With max 100, progress 75 gives +50 and progress 25 gives -50.
            value = (int) ((float) 200 * progress / ((SeekBar) this.findViewById(ViewIds.seekBar)).getMax() - 100);
        } else {
            // Progress 75 of max 100 gives 75.
            value = (int) ((float) 100 * (((float) progress) / (float) ((SeekBar) this.findViewById(ViewIds.seekBar)).getMax()));
        }

        // The label is then centered on the progress point by subtracting half its width.
        String strValue = String.valueOf(value);
        String label = value > 0 && signedValue ? "+" + strValue : strValue;

        ((TextView) this.findViewById(ViewIds.labelText)).setText(label);
        ((TextView) this.findViewById(ViewIds.labelText)).setX((float) this.progressToX(progress) - ((float) ((TextView) this.findViewById(ViewIds.labelText)).getWidth() / (float) 2));
    }
}
