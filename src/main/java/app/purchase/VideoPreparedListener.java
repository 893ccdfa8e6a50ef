/*
 * Passes the MediaPlayer ready callback to VideoViewHolder's static onPrepared handler, along with
 * the holder it belongs to.
 */
package app.purchase;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

  public final VideoViewHolder holder;

  public VideoPreparedListener(VideoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onPrepared(MediaPlayer player) {
    VideoViewHolder.onPrepared(holder, player);
  }
}
