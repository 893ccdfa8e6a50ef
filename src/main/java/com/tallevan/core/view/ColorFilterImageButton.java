/*
 * Image button that tints its drawable with a multiply colour filter. While enabled, pressing
 * applies filterColor and releasing clears it, and disabling applies a fixed dimming colour. If
 * filterEnabled is false in the layout, that press and disable handling is off, and the drawable
 * is tinted with filterColor once, at construction.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import resources.Styleable;

public final class ColorFilterImageButton extends AppCompatImageButton {
    /**
     * 0, the default, means no tint is applied on press.
     */
    private int filterColor;
    private boolean filterEnabled = true;

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, Styleable.ColorFilterImageButton, 0, 0);
        this.filterColor = typedArray.getColor(Styleable.filterColor, 0);
        this.filterEnabled = typedArray.getBoolean(Styleable.filterEnabled, this.filterEnabled);
        if (!this.filterEnabled) {
            // Tint a private copy of the drawable permanently
            Drawable.ConstantState constantState = Objects.requireNonNull(this.getDrawable().mutate().getConstantState());
            this.setImageDrawable(constantState.newDrawable());
            this.getDrawable().setColorFilter(this.filterColor, PorterDuff.Mode.MULTIPLY);
        }

        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.isEnabled() && this.filterEnabled) {
            Drawable drawable;
            if ((drawable = this.getDrawable()) != null) {
                // A zero filterColor makes the pressed and released states look the same.
                if (this.isPressed() && this.filterColor != 0) {
                    drawable.setColorFilter(this.filterColor, PorterDuff.Mode.MULTIPLY);
                } else {
                    drawable.clearColorFilter();
                }
            }

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skipped when filtering is off, so the tint applied at construction stays.
        if (this.filterEnabled) {
            if (enabled) {
                this.getDrawable().clearColorFilter();
            } else {
                this.getDrawable().setColorFilter(2123469201, PorterDuff.Mode.MULTIPLY);
            }

        }
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // Clears the filter on the outgoing drawable before it is replaced.
            drawable.clearColorFilter();
        }

        super.setImageResource(resId);
        // A disabled button tints its new drawable as setEnabled(false) did the old one.
        if (!this.isEnabled() && this.getDrawable() != null) {
            this.setEnabled(false);
        }
    }

    public ColorFilterImageButton(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }
}
