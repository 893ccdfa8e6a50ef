/*
 * Image button that acts as a Checkable: XML attributes give a checked image, an unchecked image
 * and the initial state, and each click flips the state. setChecked is the single place that
 * stores the state, swaps the image and notifies the optional listener, so toggle and performClick
 * both go through it.
 */
package com.tallevan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import resources.Styleable;

public final class TwoStateImageButton extends AppCompatImageButton implements Checkable {
    private int checkedImageRes;
    private int uncheckedImageRes;
    private boolean checkedState;
    private OnStateChangeListener stateListener;

    public TwoStateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private final void readAttributes(AttributeSet attrs) {
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, Styleable.TwoStateImageButton, 0, 0);
        // Missing attributes keep the field defaults, so an absent image gives resource id 0 and
        // an absent checked flag gives false.
        this.checkedImageRes = ta.getResourceId(Styleable.TwoStateImageButton_checkedImage, this.checkedImageRes);
        this.uncheckedImageRes = ta.getResourceId(Styleable.TwoStateImageButton_uncheckedImage, this.uncheckedImageRes);
        this.checkedState = ta.getBoolean(Styleable.TwoStateImageButton_checked, this.checkedState);
        ta.recycle();
        // Sets the first image directly, so the listener is not told about the state read from
        // XML.
        this.setImageResource(this.checkedState ? this.checkedImageRes : this.uncheckedImageRes);
    }

    @Override
    public boolean isChecked() {
        return this.checkedState;
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        // Click listeners run inside super.performClick before the toggle, so they see the old
        // state.
        this.toggle();
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        // The image swap and the listener call happen even when the new state equals the old one.
        this.checkedState = checked;
        this.setImageResource(this.checkedState ? this.checkedImageRes : this.uncheckedImageRes);
        OnStateChangeListener listener = this.stateListener;
        if (listener != null) {
            listener.onStateChanged(this, this.checkedState);
        }
    }

    public final void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void toggle() {
        this.setChecked(!this.isChecked());
    }

    public interface OnStateChangeListener {
        void onStateChanged(View view, boolean checked);
    }
}
