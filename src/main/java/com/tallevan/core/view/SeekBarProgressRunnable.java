/*
 * Captures a CustomSeekBar and a progress value and passes both to CustomSeekBar.dispatchProgress
 * when it runs.
 */
package com.tallevan.core.view;

public final class SeekBarProgressRunnable implements Runnable {
    public final CustomSeekBar seekBar;
    public final int progress;

    public SeekBarProgressRunnable(CustomSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }

    @Override
    public final void run() {
        CustomSeekBar.dispatchProgress(seekBar, progress);
    }
}
