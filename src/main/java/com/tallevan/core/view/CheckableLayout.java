/*
 * Frame layout that holds a checked flag and exposes it as the platform checked drawable state, so
 * state-list drawables can react to it. setChecked and toggle both end in refreshDrawableState,
 * which makes the framework call onCreateDrawableState again.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class CheckableLayout extends FrameLayout implements Checkable {
    private boolean checked;

    private static final int[] CHECKED_STATE;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so state_checked fits when it is merged in.
        int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            FrameLayout.mergeDrawableStates(drawableStates, CheckableLayout.CHECKED_STATE);
        }

        return drawableStates;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Without this refresh, the drawables would keep showing the previous state.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    static {
        CHECKED_STATE = new int[]{android.R.attr.state_checked};
    }

    public CheckableLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CheckableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(Objects.requireNonNull(context), attrs, defStyleAttr);
    }
}
