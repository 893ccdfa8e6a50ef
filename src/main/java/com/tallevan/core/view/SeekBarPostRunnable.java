/*
 * Runnable that, when run, calls TextViewSeekBar.syncThumb on the seek bar given at construction.
 */
package com.tallevan.core.view;

public final class SeekBarPostRunnable implements Runnable {
    public final TextViewSeekBar seekBar;

    public SeekBarPostRunnable(TextViewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        TextViewSeekBar.syncThumb(seekBar);
    }
}
