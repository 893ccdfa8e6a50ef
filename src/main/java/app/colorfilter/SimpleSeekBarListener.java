/*
 * SeekBar listener whose three callbacks do nothing, so subclasses override only the events they
 * need.
 */
package app.colorfilter;

import android.widget.SeekBar;

public class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar sb) { }

    @Override
    public void onStopTrackingTouch(SeekBar sb) { }
}
