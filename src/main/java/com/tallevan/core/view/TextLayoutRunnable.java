/*
 * Captures a TextContentView and a text Layout and, when run, passes them to
 * TextContentView.applyLayoutHeight.
 */
package com.tallevan.core.view;

import android.text.Layout;

public final class TextLayoutRunnable implements Runnable {
    public final TextContentView view;
    public final Layout layout;

    public TextLayoutRunnable(TextContentView view, Layout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void run() {
        TextContentView.applyLayoutHeight(view, layout);
    }
}
