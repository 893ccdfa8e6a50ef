/*
 * Captures a TextContentView, a text Layout and its Params and, when run, passes all three to
 * TextContentView.applyLayoutSize, so the size update waits until it is executed.
 */
package com.tallevan.core.view;

import android.text.Layout;

public final class TextParamsRunnable implements Runnable {
    public final TextContentView view;
    public final Layout layout;
    public final TextContentView.Params params;

    public TextParamsRunnable(TextContentView view, Layout layout, TextContentView.Params params) {
        this.view = view;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public final void run() {
        TextContentView.applyLayoutSize(view, layout, params);
    }
}
