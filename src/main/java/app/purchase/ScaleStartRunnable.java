/*
 * End action of the first card's zoom: it scales the remaining layers and then starts the image
 * switching.
 */
package app.purchase;

public final class ScaleStartRunnable implements Runnable {

  public final ScaleAnimation target;

  public ScaleStartRunnable(ScaleAnimation target) {
    this.target = target;
  }

  @Override
  public final void run() {
    ScaleAnimation.runScale(target);
  }
}
