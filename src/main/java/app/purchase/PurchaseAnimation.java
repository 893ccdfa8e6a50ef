/*
 * Animation that a holder binds to its image layers, started on attach and stopped on detach.
 */
package app.purchase;

public interface PurchaseAnimation {

  void bind(AnimatedViewHolder holder, int mediaRes, int[] images, int animationWidth);

  void start();

  void stop();

  interface ProgressListener {

    void onProgress(int imageIndex);
  }
}
